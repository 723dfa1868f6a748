/*
 * Exercises the stick-drawing screen, Chim_main, and its detail page, Chim_Detail. The screen is
 * opened with the intent that AgeCalc's kowchim button starts. A tap runs a random round of tube
 * and cup images that ends either in a started detail page or in a bad-toss toast. The settings
 * dialog either switches between the WTS and CK sets or leads through a set chooser to a number
 * dialog that opens one stick directly. Chim_Detail fills its text from a background thread, so
 * the tests poll and idle until the text appears.
 */
package com.weldania.birthdaytw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChimTest {

	private Chim_main chim;

	/** Opens Chim_main as AgeCalc's kowchim button does. */
	@Before
	public void start() {
		AgeCalc app = Robolectric.buildActivity(AgeCalc.class).setup().get();
		app.findViewById(R.id.kowchim).performClick();
		// AgeCalc starts Chim_main for a result, so its intent is read from the for-result queue.
		chim = Robolectric.buildActivity(Chim_main.class, shadowOf(app).getNextStartedActivityForResult().intent).setup().get();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private int tube() {
		// The tube image also shows which set is active: chim_tong_wts for WTS, chim_tong_ck for
		// CK.
		return shadowOf(((ImageView) chim.findViewById(R.id.img1)).getDrawable()).getCreatedFromResId();
	}

	private static void click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		idle();
	}

	/** Opens the settings dialog and presses one of its buttons. */
	private void settings(int button) {
		chim.findViewById(R.id.setting).performClick();
		idle();
		click(ShadowAlertDialog.getLatestAlertDialog(), button);
	}

	/** Looks a stick up through settings, check and the number dialog; returns what it opened. */
	private Intent lookUp(int set, String number) {
		// In the settings dialog, negative opens the number lookup, while positive selects WTS and
		// neutral selects CK, both for switching and for the lookup's set choice.
		settings(AlertDialog.BUTTON_NEGATIVE);
		click(ShadowAlertDialog.getLatestAlertDialog(), set);
		AlertDialog input = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(input).getView()).setText(number);
		// Clearing toasts means a cancel toast seen afterwards was raised by this lookup.
		ShadowToast.reset();
		click(input, AlertDialog.BUTTON_POSITIVE);
		ShadowActivity.IntentForResult started = shadowOf(chim).getNextStartedActivityForResult();
		// Null means the number was refused and no detail page was started.
		return started == null ? null : started.intent;
	}

	/** Starts Chim_Detail with an intent and waits for its reader thread to fill the page. */
	private static Chim_Detail detail(Intent intent) throws InterruptedException {
		Chim_Detail page = Robolectric.buildActivity(Chim_Detail.class, intent).setup().get();
		// Waits at most 100 × 20 ms, about 2 s; idling lets the reader thread's posted UI update
		// run.
		for (int i = 0; i < 100 && text(page, R.id.tvchimno).isEmpty(); i++) {
			Thread.sleep(20);
			idle();
		}
		return page;
	}

	private static String text(Chim_Detail page, int id) {
		return ((TextView) page.findViewById(id)).getText().toString();
	}

	private boolean bad(String toast) {
		// These two toasts end a round without a stick; saintcupok is the one that accompanies a
		// draw.
		return chim.getString(R.string.saintcuplaugh).equals(toast) || chim.getString(R.string.saintcupangry).equals(toast);
	}

	@Test
	public void tapRunsRoundsUntilThreeGoodTossesDrawAStick() throws InterruptedException {
		assertEquals(R.drawable.chim_tong_wts, tube());
		Set<Integer> shown = new HashSet<>();
		boolean lost = false;
		Intent drawn = null;
		// Rounds are random, so up to 60 are tried until at least one draw and at least one bad
		// toss have both happened.
		for (int round = 0; round < 60 && (drawn == null || !lost); round++) {
			chim.findViewById(R.id.img1).performClick();
			ShadowToast.reset();
			ShadowActivity.IntentForResult started = null;
			String toast = null;
			// a round ends in a drawn stick or a bad toss, and then the tube shows again
			for (int i = 0; i < 1000 && (started == null && !bad(toast) || tube() != R.drawable.chim_tong_wts); i++) {
				Thread.sleep(40);
				idle();
				shown.add(tube());
				toast = ShadowToast.getTextOfLatestToast();
				if (started == null) started = shadowOf(chim).getNextStartedActivityForResult();
			}
			if (started != null) {
				drawn = started.intent;
				assertEquals(chim.getString(R.string.saintcupok), toast);
			} else {
				lost = true;
				assertTrue(bad(toast));
			}
		}
		// These images prove the round's animation actually ran through its tube, stick and cup
		// frames.
		assertTrue(shown.contains(R.drawable.chim_tong_wts3_r));
		assertTrue(shown.contains(R.drawable.chim_wts));
		assertTrue(shown.contains(R.drawable.saintcup4));
		assertTrue(lost);
		assertEquals(Chim_Detail.class.getName(), drawn.getComponent().getClassName());
		// The default set is WTS, so a drawn stick carries iswts true and a number from 1 to 100.
		assertTrue(drawn.getBooleanExtra("iswts", false));
		int no = Integer.parseInt(drawn.getStringExtra("chimno"));
		assertTrue(no >= 1 && no <= 100);
		assertEquals("WTS " + no, text(detail(drawn), R.id.tvchimno));
	}

	@Test
	public void detailShowsTheStickFileOnItsSetPaper() throws InterruptedException {
		Intent intent = new Intent(chim, Chim_Detail.class).putExtra("iswts", false).putExtra("chimno", "96");
		Chim_Detail page = detail(intent);
		assertEquals("CK 96", text(page, R.id.tvchimno));
		String poem = text(page, R.id.tvpoem);
		assertTrue(poem.startsWith("Poem line 1 of CK stick 96"));
		// The poem holds four blocks separated by blank lines and has its trailing newline
		// trimmed.
		assertEquals(4, poem.split("\n\n").length);
		assertFalse(poem.endsWith("\n"));
		assertTrue(text(page, R.id.tvdetail).startsWith("This line stands in for the explanation of CK stick 96;\n"));
		// The page background shows which set's paper is used: ck_paper for CK, wts_paper for WTS.
		assertEquals(R.drawable.ck_paper, shadowOf(page.findViewById(R.id.chim).getBackground()).getCreatedFromResId());

		page = detail(intent.putExtra("iswts", true).putExtra("chimno", "100"));
		assertEquals("WTS 100", text(page, R.id.tvchimno));
		assertEquals(R.drawable.wts_paper, shadowOf(page.findViewById(R.id.chim).getBackground()).getCreatedFromResId());
	}

	@Test
	public void settingsSwitchTheSet() {
		settings(AlertDialog.BUTTON_NEUTRAL);
		assertEquals(R.drawable.chim_tong_ck, tube());
		settings(AlertDialog.BUTTON_POSITIVE);
		assertEquals(R.drawable.chim_tong_wts, tube());
	}

	@Test
	public void lookUpOpensANumberInTheSetsRange() {
		Intent page = lookUp(AlertDialog.BUTTON_POSITIVE, "100");
		assertEquals("100", page.getStringExtra("chimno"));
		assertTrue(page.getBooleanExtra("iswts", false));
		page = lookUp(AlertDialog.BUTTON_NEUTRAL, "96");
		assertEquals("96", page.getStringExtra("chimno"));
		assertFalse(page.getBooleanExtra("iswts", true));

		// WTS accepts 1 to 100 and CK at most 96, so an empty field, 0, 101, or CK 97 all give the
		// cancel toast and open no page.
		String[][] refused = {{"", "WTS"}, {"101", "WTS"}, {"0", "WTS"}, {"97", "CK"}};
		for (String[] r : refused) {
			assertNull(lookUp(r[1].equals("WTS") ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEUTRAL, r[0]));
			assertEquals(chim.getString(R.string.cancel), ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void exitShowsHelpAndStartsItsAnimation() {
		chim.findViewById(R.id.exit).performClick();
		idle();
		AlertDialog help = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(help.isShowing());
		AnimationDrawable logo = (AnimationDrawable) shadowOf(help).getView().findViewById(R.id.img99).getBackground();
		// The logo animation is not running as soon as the dialog opens; it starts only after the
		// main looper has advanced about two seconds.
		assertFalse(logo.isRunning());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertTrue(logo.isRunning());
	}

	@Test
	public void detailExitCloses() throws InterruptedException {
		// No iswts extra is given, yet the page must still load and then close on exit.
		Chim_Detail page = detail(new Intent(chim, Chim_Detail.class).putExtra("chimno", "1"));
		page.findViewById(R.id.exit).performClick();
		assertTrue(page.isFinishing());
	}
}
