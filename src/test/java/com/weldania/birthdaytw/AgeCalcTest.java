/*
 * Drives the AgeCalc screen the way a user would, through Robolectric. Each test starts a fresh
 * activity, sets the year, month, day and hour spinners, presses calc, and reads the resulting
 * dialog back as one string or as its child views. Spinner listeners and dialogs only run once the
 * main looper is idled, so every helper idles after acting. Later picks depend on earlier ones, so
 * the order of pick() matters. The tests also cover day clamping, pillar turns, the sign and age
 * edges, and the buttons that open help and the two other activities.
 */
package com.weldania.birthdaytw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AgeCalcTest {

	private AgeCalc app;

	@Before
	public void start() {
		// setup() takes the activity through create, start and resume, so the spinners are filled
		// and the greeting toast is shown before any test runs.
		app = Robolectric.buildActivity(AgeCalc.class).setup().get();
		idle();
	}

	private static void idle() {
		// Posted listener calls and dialog shows sit in the main looper's queue until this runs
		// them.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private Spinner spinner(int id) {
		return (Spinner) app.findViewById(id);
	}

	/** Picks one spinner entry as a user does, letting its listener run. */
	private void select(int id, int position) {
		spinner(id).setSelection(position);
		idle();
	}

	/** Picks year, month, day and hour in that order; each pick resets the ones after it. */
	private void pick(int yr, int mm, int dd, int hr) {
		// Position 0 of each spinner is blank, so year 1900 sits at position 1 and 1990 at 91;
		// month and day positions equal their values.
		select(R.id.spnyr, yr - 1899);
		select(R.id.spnmm, mm);
		select(R.id.spndd, dd);
		// Hours start at 0 after the blank, so hour 10 is position 11.
		select(R.id.spnhr, hr + 1);
	}

	/** Presses calc and returns the dialog's text, or null when no dialog opened. */
	private String calc() {
		// Clearing the dialog record first means a null result below comes from this click, not
		// from a dialog an earlier call left behind.
		ShadowAlertDialog.reset();
		app.findViewById(R.id.calc).performClick();
		idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if (dialog == null) return null;
		ViewGroup ll = chart(dialog);
		// Child 1 is the animal image, so only children 0 and 2 are text; the sign text comes
		// last, which lets tests use endsWith.
		return shadowOf(dialog).getTitle() + "\n" + ((TextView) ll.getChildAt(0)).getText()
				+ "\n" + ((TextView) ll.getChildAt(2)).getText();
	}

	/** The dialog's list: the chart text, the animal image, the sign and its symbol. */
	private static ViewGroup chart(AlertDialog dialog) {
		return (ViewGroup) ((ViewGroup) shadowOf(dialog).getView()).getChildAt(0);
	}

	private static int image(ImageView iv) {
		// Compares drawables by the resource id they were built from, since the drawable objects
		// themselves differ.
		return shadowOf(iv.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void startFillsSpinnersAndGreets() {
		// Position 11 on hour means hour 10, by the same offset that pick() uses.
		assertEquals("1979", spinner(R.id.spnyr).getSelectedItem());
		assertEquals(10, spinner(R.id.spnmm).getSelectedItemPosition());
		assertEquals(10, spinner(R.id.spndd).getSelectedItemPosition());
		assertEquals(11, spinner(R.id.spnhr).getSelectedItemPosition());
		assertEquals(11, spinner(R.id.spnmi).getSelectedItemPosition());
		assertEquals(app.getString(R.string.greetings), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void calcShowsTheBirthChart() {
		pick(1990, 3, 15, 10);
		String s = calc();
		assertTrue(s, s.startsWith("1990年3月15日10時\n"));
		ViewGroup ll = chart(ShadowAlertDialog.getLatestAlertDialog());
		Calendar now = Calendar.getInstance();
		// Age counts whole years: subtract one while this year's 15 March is still ahead. For
		// example, on 14 March 2024 this gives 2024 − 1990 − 1 = 33.
		int age = now.get(Calendar.YEAR) - 1990;
		if (now.get(Calendar.MONTH) + 1 < 3 || now.get(Calendar.MONTH) + 1 == 3 && now.get(Calendar.DAY_OF_MONTH) < 15) age--;
		for (String part : new String[] {"年柱 = 庚午\n", "月柱 = 己卯\n", "日柱 = 己卯\n", "時柱 = 己巳\n",
				"五行 = 土\n", "木:2\n火:2\n土:3\n金:1\n水:0\n", "年齡 = " + age + "\n", "生肖 = 馬"}) {
			assertTrue(part + " in " + s, s.contains(part));
		}
		assertEquals(R.drawable.horse, image((ImageView) ll.getChildAt(1)));
		assertEquals(app.getString(R.string.Pisces), ((TextView) ll.getChildAt(2)).getText().toString());
		assertEquals(R.drawable.pisces, image((ImageView) ll.getChildAt(3)));
	}

	@Test
	public void blankYearMonthDayOrHourCancels() {
		int[] ids = {R.id.spnyr, R.id.spnmm, R.id.spndd, R.id.spnhr};
		for (int id : ids) {
			// The full date is picked again each time, so each pass blanks exactly one spinner.
			pick(1990, 3, 15, 10);
			select(id, 0);
			ShadowToast.reset();
			assertNull(calc());
			assertEquals(app.getString(R.string.cancel), ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void overlongDayClampsToTheMonthsLastDay() {
		// April has 30 days, so day 31 falls back to 30; February 1988 allows 29, and February
		// 1900 only 28.
		pick(1990, 4, 31, 10);
		assertEquals(30, spinner(R.id.spndd).getSelectedItemPosition());
		pick(1988, 2, 30, 10);
		assertEquals(29, spinner(R.id.spndd).getSelectedItemPosition());
		pick(1900, 2, 29, 10);
		assertEquals(28, spinner(R.id.spndd).getSelectedItemPosition());
		// With the year blank, February accepts day 29, since no year rules the leap day out.
		select(R.id.spnyr, 0);
		select(R.id.spnmm, 2);
		select(R.id.spndd, 29);
		assertEquals(29, spinner(R.id.spndd).getSelectedItemPosition());
		pick(2000, 2, 29, 12);
		assertEquals(29, spinner(R.id.spndd).getSelectedItemPosition());
		assertTrue(calc().contains("年柱 = 庚辰\n月柱 = 戊寅\n日柱 = 丁巳\n時柱 = 丙午\n"));
	}

	@Test
	public void pillarsTurnAtMonthStartsAndCycleEnds() {
		// The chart value for 3 January sits on one side of a month-pillar turn; the 6 and 7
		// January 2000 picks straddle a day-pillar step.
		pick(1990, 1, 3, 10);
		assertTrue(calc().contains("月柱 = 丙子\n"));
		pick(2000, 1, 6, 10);
		assertTrue(calc().contains("日柱 = 癸亥\n"));
		pick(2000, 1, 7, 10);
		assertTrue(calc().contains("日柱 = 甲子\n"));
		// 1900 is no leap year, so its January keeps the extra day
		pick(1900, 1, 1, 12);
		assertTrue(calc().contains("年柱 = 己亥\n月柱 = 丙子\n日柱 = 甲戌\n時柱 = 庚午\n"));
		// the last hour counts into the next day, here the next year's first
		pick(1999, 12, 31, 23);
		String s = calc();
		assertTrue(s, s.startsWith("1999年12月31日23時\n"));
		assertTrue(s, s.contains("年柱 = 己卯\n月柱 = 丙子\n日柱 = 戊午\n時柱 = 壬子\n"));
	}

	@Test
	public void signWrapsAtYearEndAndAgeWaitsForTheBirthday() {
		// 22 December and 19 January both yield Capricorn, so the sign range wraps over the new
		// year; 20 January switches to Aquarius.
		pick(1990, 12, 22, 10);
		assertTrue(calc().endsWith(app.getString(R.string.Capricorn)));
		pick(1990, 1, 19, 10);
		assertTrue(calc().endsWith(app.getString(R.string.Capricorn)));
		pick(1990, 1, 20, 10);
		assertTrue(calc().endsWith(app.getString(R.string.Aquarius)));

		Calendar day = Calendar.getInstance();
		// A birthday exactly 24 years before today has been reached, while one a day later has
		// not, so the age drops to 23.
		day.add(Calendar.YEAR, -24);
		pick(day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1, day.get(Calendar.DAY_OF_MONTH), 10);
		assertTrue(calc().contains("年齡 = 24\n"));
		day.add(Calendar.DAY_OF_MONTH, 1);
		pick(day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1, day.get(Calendar.DAY_OF_MONTH), 10);
		assertTrue(calc().contains("年齡 = 23\n"));
	}

	@Test
	public void exitShowsHelp() {
		View exit = app.findViewById(R.id.exit);
		int[] xy = new int[2];
		exit.getLocationInWindow(xy);
		// The exit button must lie fully inside the window's width, not be pushed off the right
		// edge.
		assertTrue(xy[0] >= 0 && exit.getWidth() > 0 && xy[0] + exit.getWidth() <= exit.getRootView().getWidth());
		exit.performClick();
		idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals(app.getString(R.string.app_name), shadowOf(dialog).getTitle());
		assertNotNull(shadowOf(dialog).getView().findViewById(R.id.img99));
	}

	@Test
	public void kowchimAndBallStartTheirActivities() {
		app.findViewById(R.id.kowchim).performClick();
		// Each click queues one started intent, and getNextStartedActivity takes them off in
		// order.
		assertEquals(Chim_main.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		app.findViewById(R.id.ball).performClick();
		assertEquals(LuckyNos.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}
}
