/*
 * Drives the month screen under Robolectric, building a fresh activity before each test and
 * reading its header and day grid. The tests cover several behaviours: the current month's header
 * and cells, the arrows crossing a year's end, the spinners' defaults, a day tap that starts the
 * prediction screen and finishes this one, the exit dialog on back, and the banner added on a
 * handler message. The banner helper is package-visible so the prediction screen's test reuses it.
 */
package me.blbl.android.grilssecret;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import java.time.YearMonth;

import me.blbl.android.utils.DataHelper;

import net.youmi.android.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * These qualifiers give a grid tall enough that each cell of a month is laid out as a child, which
 * the direct child lookups below rely on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class CalendarActivityTest {
	private CalendarActivity activity;
	private TextView header;
	private GridView grid;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(CalendarActivity.class).setup().get();
		header = activity.findViewById(R.id.textheader);
		grid = activity.findViewById(R.id.gridpanel);
	}

	private void click(int id) {
		activity.findViewById(id).performClick();
		// Runs the work the click posted to the main looper, so the header and grid are updated
		// before the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The grid holds the blank cells, then 1..days. */
	private static void assertMonth(GridView grid, int blanks, int days) {
		assertEquals(blanks + days, grid.getCount());
		for (int i = 0; i < grid.getCount(); i++) {
			String expected = i < blanks ? "" : String.valueOf(i - blanks + 1);
			assertEquals(expected, ((TextView) grid.getChildAt(i)).getText().toString());
		}
	}

	@Test
	public void showsThisMonth() {
		YearMonth now = YearMonth.now();
		assertEquals(now.toString(), header.getText().toString());
		// getValue counts Monday 1 to Sunday 7, so the modulo makes Sunday 0 and weeks start on
		// Sunday; a month beginning on a Friday gets 5 blanks.
		assertMonth(grid, now.atDay(1).getDayOfWeek().getValue() % 7, now.lengthOfMonth());
	}

	@Test
	public void movesAMonthAcrossTheYearsEnd() {
		// The arrows work from the header's text, so setting it fixes the starting month whatever
		// today is.
		header.setText("2026-12");
		click(R.id.btn_right_date);
		assertEquals("2027-01", header.getText().toString());
		// 1 January 2027 is a Friday, so 5 blanks precede its 31 days.
		assertMonth(grid, 5, 31);
		// The second grid's adapter also holds 5 blanks plus 31 days.
		assertEquals(36, ((GridView) activity.findViewById(R.id.gridpanel2)).getAdapter().getCount());

		click(R.id.btn_left_date);
		assertEquals("2026-12", header.getText().toString());
		// 1 December 2026 is a Tuesday, giving 2 blanks.
		assertMonth(grid, 2, 31);
	}

	@Test
	public void spinnersListTheArraysAndStartAt28And4() {
		Spinner cycle = activity.findViewById(R.id.spinner_cycledays);
		Spinner period = activity.findViewById(R.id.spinner_perioddays);
		assertEquals(activity.getResources().getStringArray(R.array.cycledays_array).length,
				cycle.getCount());
		assertEquals(activity.getResources().getStringArray(R.array.perioddays_array).length,
				period.getCount());
		assertEquals("28", cycle.getSelectedItem().toString());
		assertEquals("4", period.getSelectedItem().toString());
	}

	@Test
	@Config(qualifiers = "w320dp-h240dp")
	public void tapOnADayOpensThePredictionAndOnABlankNothing() {
		header.setText("2026-12");
		click(R.id.btn_right_date);

		// In January 2027 positions 0 to 4 are the blanks, so tapping position 4 must start
		// nothing and keep the screen open.
		grid.performItemClick(grid.getChildAt(4), 4, 4);
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertFalse(activity.isFinishing());

		// On a small screen the grid scrolls, so the tapped cell is not the child at its position.
		grid.setSelection(34);
		shadowOf(Looper.getMainLooper()).idle();
		// Position 34 minus the 5 blanks is day 30; the extras carry the month, that day and the
		// spinners' defaults of 28 and 4.
		grid.performItemClick(grid.getChildAt(34 - grid.getFirstVisiblePosition()), 34, 34);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(SubCalendarActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("2027-01", next.getStringExtra("headDate"));
		assertEquals("30", next.getStringExtra("date"));
		assertEquals("28", next.getStringExtra("cycleDays"));
		assertEquals("4", next.getStringExtra("periodDays"));
		assertTrue(activity.isFinishing());
	}

	private AlertDialog pressBack() {
		// Both halves of a key press are sent, then the newest dialog must be the showing exit
		// confirmation.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("确定要退出吗?", shadowOf(dialog).getMessage().toString());
		return dialog;
	}

	@Test
	public void backAsksBeforeLeaving() {
		AlertDialog dialog = pressBack();
		// The negative button dismisses the dialog and keeps the screen open; the positive one on
		// a second dialog finishes it.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertFalse(activity.isFinishing());

		pressBack().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}

	/** Sends the message that the screen's ad thread sends after 10 s; an AdView is then added. */
	static void assertAdBannerOnMessage(Activity activity, Handler handler) {
		Message message = new Message();
		message.arg1 = DataHelper.DATE_STOP;
		handler.sendMessage(message);
		shadowOf(Looper.getMainLooper()).idle();
		ViewGroup content = activity.findViewById(android.R.id.content);
		// The banner must be the content frame's last child, so it goes on top of the layout once
		// the message is handled.
		assertTrue(content.getChildAt(content.getChildCount() - 1) instanceof AdView);
	}

	@Test
	public void adBannerComesOnTheHandlersMessage() {
		assertAdBannerOnMessage(activity, activity.mHandler);
	}
}
