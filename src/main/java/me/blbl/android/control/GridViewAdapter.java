/*
 * Builds the day cells for one month's grid. The constructor asks DateUtils for the count of
 * leading blank cells, and initDayOfMonth fills an array with that many null slots followed by the
 * day numbers. getView makes a new TextView for each position: it draws blanks while its blank
 * count lasts and day numbers after that.
 */
package me.blbl.android.control;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.Calendar;

import me.blbl.android.utils.DateUtils;

public class GridViewAdapter extends BaseAdapter {
	
	private Context mContext = null;
	private String[] strDays = null;
	private int blankSize;
	private int month;
	private int year;
	
	private int date;
	private int cycleDays;
	private int periodDays;
	private int count;


	public GridViewAdapter(Context mContext, int currentYear, int currentMonth) {
		super();
		this.mContext = mContext;
		
		Calendar calendar = Calendar.getInstance();
		blankSize = DateUtils.getBlank(currentYear, currentMonth, 1);
		this.year = currentYear;
		this.month = currentMonth;
		
		initDayOfMonth(calendar);
	}
	
	public int getCount() {
		return strDays.length;
	}

	
	public Object getItem(int position) {
		return position;
	}

	
	public long getItemId(int position) {
		return position;
	}

	
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tv = new TextView(mContext);
		
		// leading cells before the first day of the month stay empty
		if (blankSize > 0) {
			// Each call uses up one blank, so the first blankSize calls to getView give empty
			// cells whatever position they carry.
			blankSize--;
			tv.setFocusable(false);
			tv.setClickable(false);
		} else {
			tv.setTextColor(0x99663300);
			tv.setTextSize(18.0f);
			tv.setGravity(Gravity.CENTER);
			tv.setText(strDays[position]);
		}

		return tv;
	}
	
	public void initDayOfMonth(Calendar c) {
		int dayOfMonth = DateUtils.getDayOfMonth(c, year, month);
		// The array length is blanks plus days. For example, 3 blanks and 30 days give 33 slots,
		// with indices 3 to 32 holding "1" to "30".
		dayOfMonth = (blankSize + dayOfMonth);
		strDays = new String[dayOfMonth];
		
		for (int i = blankSize; i < dayOfMonth; i++) {
			int day = i - blankSize;
			
			if (day < 9) {
				strDays[i] = "" + (day + 1);
			} else {
				strDays[i] = (day + 1) + "";
			}
		}
	}
	
	public void setDate(int date) {
		this.date = date;
	}
	
	public void setCycleDays(int cycleDays) {
		this.cycleDays = cycleDays;
	}
	
	public void setPeriodDays(int periodDays) {
		this.periodDays = periodDays;
	}

	public void setTextColor(TextView tv) {
		// Colours only while date, cycleDays and periodDays are all nonzero. Each colouring call
		// uses up one period day, so at most periodDays calls turn yellow.
		if (date != 0 && cycleDays != 0 && periodDays != 0) {	
			if (periodDays > 0) {
				tv.setTextColor(0xffffff00);
				periodDays--;
			}
		}		
	}
}
