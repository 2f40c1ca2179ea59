/*
 * Checks the date helpers: header text to year and unpadded month, month lengths with leap years,
 * weekday abbreviations to a Sunday-based index, and the blanks before a month's first day.
 */
package me.blbl.android.utils;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Under Robolectric for its en-US locale, which the weekday names depend on. */
@RunWith(RobolectricTestRunner.class)
public class DateUtilsTest {

	@Test
	public void headerBecomesYearAndUnpaddedMonth() {
		assertEquals("20271", DateUtils.getDate("2027-01"));
		// Text not in year-month form yields an empty result.
		assertEquals("", DateUtils.getDate("January"));
	}

	@Test
	public void februaryHasItsLeapDay() {
		assertEquals(29, DateUtils.getDayOfMonth(Calendar.getInstance(), 2024, 2));
		assertEquals(28, DateUtils.getDayOfMonth(Calendar.getInstance(), 2023, 2));
	}

	@Test
	public void weekdayNamesInEnglishAndChinese() {
		assertEquals(1, DateUtils.judge("Mon"));
		assertEquals(0, DateUtils.judge("周日"));
		assertEquals(-1, DateUtils.judge("Monday"));
		// Full names and unknown names give -1.
		assertEquals(-1, DateUtils.judge("周八"));
	}

	@Test
	public void blankCellsBeforeTheFirst() {
		// 1 January 2027 is a Friday and 1 August 2027 a Sunday.
		assertEquals(5, DateUtils.getBlank(2027, 1, 1));
		assertEquals(0, DateUtils.getBlank(2027, 8, 1));
	}
}
