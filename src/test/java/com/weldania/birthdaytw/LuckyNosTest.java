/*
 * Tests LuckyNos, the number draw, together with its settings page, BallSetting. LuckyNos asks
 * BallSetting for settings whenever none are saved. The helpers then stand in for the system: they
 * build BallSetting from the requested intent, fill and save it, and hand its result code and
 * intent back through receiveResult. Saved counts persist in the "Lot_data" preferences, so a
 * later LuckyNos instance in the same test skips the request and draws at once. BallSetting also
 * validates its input, refusing bad values with a toast and staying open.
 */
package com.weldania.birthdaytw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LuckyNosTest {

	private Intent luckyIntent;

	/** Takes the intent that AgeCalc's ball button starts LuckyNos with. */
	@Before
	public void start() {
		AgeCalc app = Robolectric.buildActivity(AgeCalc.class).setup().get();
		app.findViewById(R.id.ball).performClick();
		// The ball button starts LuckyNos for a result; that same intent is reused for every
		// instance a test builds.
		luckyIntent = shadowOf(app).getNextStartedActivityForResult().intent;
	}

	private LuckyNos lucky() {
		// Each call builds a new activity, but shared preferences persist within a test, so
		// settings saved earlier are seen here.
		return Robolectric.buildActivity(LuckyNos.class, luckyIntent).setup().get();
	}

	/** The settings page that LuckyNos has just asked for, or null. */
	private static ShadowActivity.IntentForResult askedSettings(LuckyNos lucky) {
		ShadowActivity.IntentForResult asked = shadowOf(lucky).getNextStartedActivityForResult();
		// Any settings request must target BallSetting; null means LuckyNos asked for nothing.
		if (asked != null) assertEquals(BallSetting.class.getName(), asked.intent.getComponent().getClassName());
		return asked;
	}

	/** Fills BallSetting's two fields and presses save; returns the page. */
	private static BallSetting save(Intent intent, String noBalls, String maxNo) {
		BallSetting page = Robolectric.buildActivity(BallSetting.class, intent).setup().get();
		((EditText) page.findViewById(R.id.noBalls)).setText(noBalls);
		((EditText) page.findViewById(R.id.maxNo)).setText(maxNo);
		page.findViewById(R.id.save).performClick();
		// Idling lets a posted toast or the finish after save take effect before the caller
		// checks.
		shadowOf(Looper.getMainLooper()).idle();
		return page;
	}

	/** Hands BallSetting's result back to LuckyNos as the app does. */
	private static void answer(LuckyNos lucky, ShadowActivity.IntentForResult asked, BallSetting page) {
		// This replays the page's result into LuckyNos's result handling, which never happens by
		// itself here.
		shadowOf(lucky).receiveResult(asked.intent, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
	}

	/** Six distinct numbers in 1..49, ascending, two spaces apart, and an extra one beside them. */
	private static void assertDrawn(LuckyNos lucky) {
		// The numbers are separated by two spaces; these checks match a save of "6" and "49".
		String[] nos = ((TextView) lucky.findViewById(R.id.nos)).getText().toString().split("  ");
		assertEquals(6, nos.length);
		Set<Integer> seen = new HashSet<>();
		int last = 0;
		for (String no : nos) {
			int n = Integer.parseInt(no);
			// Starting from 0, n > last forces every number to be at least 1, strictly ascending,
			// and therefore distinct.
			assertTrue(n > last && n <= 49);
			last = n;
			seen.add(n);
		}
		int extra = Integer.parseInt(((TextView) lucky.findViewById(R.id.exno)).getText().toString());
		assertTrue(extra >= 1 && extra <= 49 && !seen.contains(extra));
	}

	@Test
	public void firstStartAsksForSettingsAndCancelAsksAgain() {
		LuckyNos lucky = lucky();
		ShadowActivity.IntentForResult asked = askedSettings(lucky);
		BallSetting page = Robolectric.buildActivity(BallSetting.class, asked.intent).setup().get();
		page.findViewById(R.id.cancel).performClick();
		assertTrue(page.isFinishing());
		answer(lucky, asked, page);
		// Cancel sends RESULT_CANCELED, and with still nothing saved, LuckyNos requests settings
		// again.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(page).getResultCode());
		assertTrue(askedSettings(lucky) != null);
	}

	@Test
	public void savedSettingsDrawAndStayForTheNextStart() {
		LuckyNos lucky = lucky();
		ShadowActivity.IntentForResult asked = askedSettings(lucky);
		BallSetting page = save(asked.intent, "6", "49");
		assertTrue(page.isFinishing());
		answer(lucky, asked, page);
		assertNull(askedSettings(lucky));
		assertDrawn(lucky);
		lucky.findViewById(R.id.draw).performClick();
		assertDrawn(lucky);
		SharedPreferences saved = lucky.getSharedPreferences("Lot_data", 0);
		// A getInt default of 0 would mean the key was never saved.
		assertEquals(6, saved.getInt("numNo", 0));
		assertEquals(49, saved.getInt("maxNo", 0));

		LuckyNos again = lucky();
		assertNull(askedSettings(again));
		assertDrawn(again);
		again.findViewById(R.id.ibsetting).performClick();
		assertTrue(askedSettings(again) != null);
	}

	/** With one ball out of two, a redraw must be able to give the same number again. */
	@Test
	public void redrawCanRepeatTheLastDraw() {
		LuckyNos lucky = lucky();
		ShadowActivity.IntentForResult asked = askedSettings(lucky);
		answer(lucky, asked, save(asked.intent, "1", "2"));
		TextView nos = (TextView) lucky.findViewById(R.id.nos);
		boolean repeated = false;
		// Only "1" or "2" can come up, so over 40 redraws a repeat is expected unless draws are
		// forced to change.
		for (int i = 0; i < 40 && !repeated; i++) {
			String last = nos.getText().toString();
			lucky.findViewById(R.id.draw).performClick();
			repeated = last.equals(nos.getText().toString());
		}
		assertTrue(repeated);
	}

	@Test
	public void settingsRefuseBadInputAndStay() {
		// Each row gives ball count, max number and expected toast: a count that is empty or not
		// positive, a leading zero in either field, an empty max, and a max that is not above the
		// count are all refused.
		String[][] refused = {
			{"", "49", "No of balls must >0"},
			{"-1", "49", "No of balls must >0"},
			{"06", "49", "Cannot start with 0"},
			{"6", "", "Total No of Balls is empty"},
			{"6", "049", "Cannot start with 0"},
			{"1", "1", "Max-Ball-No must > No-of-ball"},
			{"6", "6", "Max-Ball-No must > No-of-ball"},
		};
		for (String[] r : refused) {
			// An empty Intent is enough here, because a refused save never sets a result or
			// finishes the page.
			BallSetting page = save(new Intent(), r[0], r[1]);
			assertEquals(r[0] + "/" + r[1], r[2], ShadowToast.getTextOfLatestToast());
			assertFalse(page.isFinishing());
		}
	}
}
