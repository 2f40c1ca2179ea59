/*
 * Static helpers that format and parse year-month strings, count the days in a month and turn a
 * date into a weekday index from 0 for Sunday to 6 for Saturday. The weekday path runs from
 * getBlank through getWeekday to judge, which reads the short weekday name as English or Chinese.
 */
package me.blbl.android.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 获取时间工具类
 * 
 * 
 */
public class DateUtils {

	private static SimpleDateFormat dateFormat = null;

	/**
	 * 将给定日历格式化为年月
	 * 
	 * @param d
	 * @return
	 */
	public static String getDate(Calendar d) {
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM");
		return df.format(new Date(d.getTimeInMillis()));

	}

	/**
	 * 将附加后的时间附加达到真正的时间
	 * 
	 * @param date
	 * @return
	 */
	public static String getDate(String date) {
		String dateTime = "";
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM");
		try {
			Date d = df.parse(date);
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(d.getTime());
			// The month is appended unpadded, e.g. 2012-03 gives 20123; unparseable input returns
			// an empty string.
			dateTime = String.valueOf(calendar.get(Calendar.YEAR))
					+ (calendar.get(Calendar.MONTH) + 1);
		} catch (ParseException e) {
			e.printStackTrace();
			dateTime = "";
		}
		return dateTime;
	}

	/**
	 * 产生对应月的天数
	 * 
	 * @param calendar
	 * @param year
	 * @param month
	 * @return
	 */
	public static int getDayOfMonth(Calendar calendar, int year, int month) {
		// Mutates the passed calendar: from day 1, rolling back one day wraps to the last day of
		// the same month, e.g. year 2012, month 2 gives 29.
		calendar.set(Calendar.YEAR, year);
		calendar.set(Calendar.MONTH, month - 1);
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		calendar.roll(Calendar.DAY_OF_MONTH, -1);
		return calendar.get(Calendar.DAY_OF_MONTH);
	}

	public static int getCurrentYear() {
	
		dateFormat = new SimpleDateFormat("yyyy");
		String sCurrentYear = dateFormat.format(new Date());
		return Integer.parseInt(sCurrentYear);
	}

	public static int getCurrentMonth() {
		dateFormat = new SimpleDateFormat("MM");
		String sCurrentMonth = dateFormat.format(new Date());
		return Integer.parseInt(sCurrentMonth);
	}
	
	
	/**
	 * 产生日期是星期几
	 * 
	 * @param date
	 * @return
	 */
	public static int getWeekday(String date) {// 必须yyyy-MM-dd这种格式的时间
		// Lenient parsing accepts unpadded input such as 2012-3-1 from getBlank; if parsing fails,
		// d stays null and format throws.
		SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd");
		SimpleDateFormat sdw = new SimpleDateFormat("E");
		Date d = null;
		try {
			d = sd.parse(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return judge(sdw.format(d));
	}

	/**
	 * 中文英文判断，并返回周期数
	 * 
	 * @param week
	 * @return
	 */
	public static int judge(String week) {
		// Only a name made wholly of ASCII letters, such as Mon, is read as English; anything else
		// goes to the Chinese table, and names from other locales give -1.
		return week.matches("[a-zA-Z]*") ? judgeEnglish(week)
				: judgeChinese(week);
	}

	public static int judgeChinese(String week) {
		if (week.equals("周一")) {
			return 1;
		} else if (week.equals("周二")) {
			return 2;
		} else if (week.equals("周三")) {
			return 3;
		} else if (week.equals("周四")) {
			return 4;
		} else if (week.equals("周五")) {
			return 5;
		} else if (week.equals("周六")) {
			return 6;
		} else if (week.equals("周日")) {
			return 0;
		}
		return -1;
	}

	public static int judgeEnglish(String week) {
		if (week.equals("Mon")) {
			return 1;
		} else if (week.equals("Tue")) {
			return 2;
		} else if (week.equals("Wed")) {
			return 3;
		} else if (week.equals("Thu")) {
			return 4;
		} else if (week.equals("Fri")) {
			return 5;
		} else if (week.equals("Sat")) {
			return 6;
		} else if (week.equals("Sun")) {
			return 0;
		}
		return -1;
	}

	/**
	 * 获取当前一号时间的位置
	 * 
	 * @return
	 */
	public static int getBlank(int y, int m, int i) {
		// Day parts are not padded. The switch passes 0 to 6 through and maps anything else to -1,
		// so the result equals getWeekday's.
		String date = y + "-" + m + "-" + i;
		switch (getWeekday(date)) {
		case 0:
			return 0;
		case 1:
			return 1;
		case 2:
			return 2;
		case 3:
			return 3;
		case 4:
			return 4;
		case 5:
			return 5;
		case 6:
			return 6;
		default:
			return -1;
		}

	}
}
