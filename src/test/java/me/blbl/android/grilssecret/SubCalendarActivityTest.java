/*
 * Opens the prediction screen with the intent a calendar tap sends and checks how its day grid
 * colours each band: the tapped day, the rest of the period, green days and pink days between
 * periods. The extras fix a 28-day cycle and a 4-day period, so each later period starts 28 days
 * on. Further tests move a month each way, restart the calendar by button or back key, and trigger
 * the banner.
 */
package me.blbl.android.grilssecret;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class SubCalendarActivityTest {

	/** The intent that a tap on the calendar sends, with 28 and 4 days. */
	static Intent prediction(String headDate, String date) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubCalendarActivity.class);
		intent.putExtra("headDate", headDate);
		intent.putExtra("date", date);
		intent.putExtra("cycleDays", "28");
		intent.putExtra("periodDays", "4");
		return intent;
	}

	private static SubCalendarActivity start(String headDate, String date) {
		return Robolectric.buildActivity(SubCalendarActivity.class, prediction(headDate, date))
				.setup().get();
	}

	private static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Checks that the cell of each given day has the drawable and the text colour of a band. */
	private static void assertBand(Activity activity, int blanks, int drawable, int textColor,
			int... days) {
		GridView grid = activity.findViewById(R.id.gridpanel_sub1);
		for (int day : days) {
			// Day d sits after the blanks at position blanks + d - 1; for example day 10 of
			// January 2027 with 5 blanks is child 14.
			TextView cell = (TextView) grid.getChildAt(blanks + day - 1);
			assertEquals(String.valueOf(day), cell.getText().toString());
			// The day label is the assertion message, so a failure names the cell.
			assertEquals("day " + day, drawable, shadowOf(cell.getBackground()).getCreatedFromResId());
			assertEquals("day " + day, activity.getColor(textColor), cell.getCurrentTextColor());
		}
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void coloursPeriodSafeAndFertileDays() {
		SubCalendarActivity activity = start("2027-01", "10");
		assertEquals("2027-01", text(activity, R.id.textheader_se_fir));
		assertEquals("28", text(activity, R.id.cycledays));
		assertEquals("4", text(activity, R.id.perioddays));
		// Only the listed days are checked, so each band is checked at its ends: the tapped 10th
		// is blue, 11 to 13 finish the 4-day period, 19 to 28 are pink and the rest green.
		assertBand(activity, 5, R.drawable.blue, R.color.yellowtext, 10);
		assertBand(activity, 5, R.drawable.yellow, R.color.yellowtext, 11, 13);
		assertBand(activity, 5, R.drawable.green, R.color.greentext, 1, 9, 14, 18, 29, 31);
		assertBand(activity, 5, R.drawable.pink, R.color.pinktext, 19, 28);
	}

	@Test
	public void nextPeriodInTheSameMonthStartingOnSunday() {
		SubCalendarActivity activity = start("2027-08", "2");
		assertBand(activity, 0, R.drawable.green, R.color.greentext, 1, 29);
		// Starting on the 2nd, the next period begins 28 days later on the 30th, within the same
		// month; August 2027 begins on a Sunday, so there are no blanks.
		assertBand(activity, 0, R.drawable.yellow, R.color.yellowtext, 3, 30, 31);
	}

	@Test
	public void carriesTheCycleIntoTheMonthsAround() {
		ActivityController<SubCalendarActivity> controller = Robolectric
				.buildActivity(SubCalendarActivity.class, prediction("2027-01", "10")).setup();
		SubCalendarActivity activity = controller.get();
		click(activity, R.id.btn_right_date_se_fir);
		assertEquals("2027-02", text(activity, R.id.textheader_se_fir));
		assertBand(activity, 1, R.drawable.green, R.color.greentext, 6);
		// 10 January plus 28 days is 7 February, so 7 to 10 are the period and the 6th is green;
		// February begins on a Monday, giving one blank.
		assertBand(activity, 1, R.drawable.yellow, R.color.yellowtext, 7, 10);

		// Pausing and resuming between clicks must keep the shown month and its colouring.
		controller.pause().resume();
		click(activity, R.id.btn_left_date_se_fir);
		assertEquals("2027-01", text(activity, R.id.textheader_se_fir));
		assertBand(activity, 5, R.drawable.blue, R.color.yellowtext, 10);

		click(activity, R.id.btn_left_date_se_fir);
		assertEquals("2026-12", text(activity, R.id.textheader_se_fir));
		assertBand(activity, 2, R.drawable.green, R.color.greentext, 12);
		// Going back 28 days from 10 January gives 13 December, so 13 to 16 are the period and the
		// 12th is green.
		assertBand(activity, 2, R.drawable.yellow, R.color.yellowtext, 13, 16);
	}

	@Test
	public void againButtonAndBackStartOver() {
		SubCalendarActivity again = start("2027-01", "10");
		click(again, R.id.btn_again);
		SubCalendarActivity back = start("2027-01", "10");
		// Only the key-down is sent, so the screen must act on it without waiting for the key-up.
		back.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		for (Activity activity : new Activity[] { again, back }) {
			assertEquals(CalendarActivity.class.getName(),
					shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
			assertTrue(activity.isFinishing());
		}
	}

	@Test
	public void adBannerComesOnTheHandlersMessage() {
		SubCalendarActivity activity = start("2027-01", "10");
		CalendarActivityTest.assertAdBannerOnMessage(activity, activity.mHandler);
	}
}
