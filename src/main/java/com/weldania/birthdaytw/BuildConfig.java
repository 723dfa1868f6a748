package com.weldania.birthdaytw;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
