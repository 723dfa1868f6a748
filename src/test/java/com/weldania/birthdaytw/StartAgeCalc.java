package com.weldania.birthdaytw;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Not a test: starts the app's launcher, AgeCalc, with Robolectric standing in for the device,
 * and prints what its screen holds. Run by: mvn -B test -Dtest=StartAgeCalc
 */
@RunWith(RobolectricTestRunner.class)
public class StartAgeCalc {

	@Test
	public void start() {
		AgeCalc app = Robolectric.buildActivity(AgeCalc.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("== " + app.getTitle() + " ==");
		int[] spinners = {R.id.spnyr, R.id.spnmm, R.id.spndd, R.id.spnhr, R.id.spnmi};
		String[] names = {"year", "month", "day", "hour", "minute"};
		for (int i = 0; i < spinners.length; i++) {
			Spinner s = (Spinner) app.findViewById(spinners[i]);
			System.out.println(names[i] + ": " + s.getSelectedItem());
		}
		System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
	}
}
