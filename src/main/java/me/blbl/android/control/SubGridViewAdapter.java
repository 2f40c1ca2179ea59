/*
 * Builds a month grid of day cells and colours each day by its place in a cycle that starts at
 * date. Callers set date, cycleDays and periodDays, then call setPosition to derive the band
 * lengths. getView turns each non-blank cell into a day number and may shift it by whole cycles,
 * so days before date, and days a full cycle after it, fall into the bands that start at date.
 * setAllColor then paints those bands. The cell equal to date gets a blue background once while
 * isMiddle is set.
 */
package me.blbl.android.control;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.Calendar;

import me.blbl.android.grilssecret.R;
import me.blbl.android.utils.DataHelper;
import me.blbl.android.utils.DateUtils;

public class SubGridViewAdapter extends BaseAdapter {
	private Context mContext;
	private int blankSize;
	/**
	 * Keeps the original blank count, because getView counts blankSize down and setAllColor still
	 * needs the offset to turn an index into a day number.
	 */
	private int blank;
	private int month;
	private int year;
	private String[] strDays;
	
	private int date;
	private int cycleDays;
	private int periodDays;
	private int count;
	private int safeDays1 = 0;
	private int dangerDays = DataHelper.DANGER_DAY;
	private int safeDays2 = DataHelper.SAFE_DAY_E;
	private int allDays = 0;
	private boolean isMiddle = false;	
	
	public int getBlank() {
		return blank;
	}
	
	public int getAllDays() {
		return allDays;
	}

	public SubGridViewAdapter(Context context, int currentYear,
			int currentMonth, boolean isMiddle) {
		super();
		mContext = context;
		Calendar c = Calendar.getInstance();
		blankSize = DateUtils.getBlank(currentYear, currentMonth, 1);
		blank = blankSize;
		year = currentYear;
		month = currentMonth;
		this.isMiddle = isMiddle;

		initDayOfMonth(c);
		allDays = DateUtils.getDayOfMonth(c, currentYear, currentMonth);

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
		

		if (blankSize > 0) {
			blankSize--;
			tv.setFocusable(false);
			tv.setClickable(false);
		} else {
			tv.setTextSize(16.0f);
			tv.setGravity(Gravity.CENTER);
			tv.setText(strDays[position]);

			if (strDays[position] != null) {
				// days before the selected date are coloured as part of the next cycle
				if ((date > 1) && (position - blank + 1 < date)) {
					position += cycleDays;
					setAllColor(date, cycleDays, periodDays,
							allDays, position, safeDays1, tv);
					// A second shift happens only when date is above cycleDays + 1. For example,
					// with date 31 and 28 cycle days, day 1 becomes 29, still short of date, and
					// then becomes 57.
					if (date - cycleDays > 1) {
						position += cycleDays;
						setAllColor(date, cycleDays, periodDays,
								allDays, position, safeDays1, tv);						
					}
				}
				// position may already carry the shifts above. Each setAllColor call changes
				// colours only where a band matches, so the last matching call decides the look.
				setAllColor(date, cycleDays, periodDays, allDays,
						position, safeDays1, tv);
				
				// Moves a second cycle that starts inside the same month back one cycle. With date
				// 2, 28 cycle days and 31 days, day 30 is tested as day 2 and falls in the period
				// band.
				if (date + cycleDays <= allDays && position - blank + 1 >= date + cycleDays) {
					position -= cycleDays;
					setAllColor(date, cycleDays, periodDays, allDays,
							position, safeDays1, tv);					
				}
				
				// The text came from a non-null day string, so parsing succeeds. Clearing isMiddle
				// limits the blue marker to the first matching view until setMiddle sets it again.
				int s = Integer.parseInt(tv.getText().toString());
				if (s == date && isMiddle) {
					tv.setBackgroundResource(R.drawable.blue);					
					System.out.println("success");
					isMiddle = false;
				}
			}
		}

		return tv;
	}

	public void initDayOfMonth(Calendar c) {
		int dayOfMonth = DateUtils.getDayOfMonth(c, year, month);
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

	/**
	 * Reads cycleDays and periodDays, so it must run after both setters. While safeDays1 stays
	 * positive, dangerDays keeps its DataHelper.DANGER_DAY default.
	 */
	public void setPosition(int position) {
		// Example: with 28 cycle days and 4 period days, safeDays1 is 5. It becomes 0 or less once
		// cycle - period is 19 or under, and then dangerDays is cycle - period - 9.
		safeDays1 = cycleDays - periodDays - 19;
		if (safeDays1 <= 0) {
			dangerDays = cycleDays - periodDays - safeDays2;
		}
		
	}

	/**
	 * Bands in day-number order starting from date: period (yellow), then safeDays1 days (green),
	 * then dangerDays days (pink), then safeDays2 days (green). dangerDays and safeDays2 are read
	 * from the fields.
	 */
	public void setAllColor(int date, int cycleDays, int periodDays,
			int allDays, int position, int safeDays1, TextView tv) {
		// Turns the grid index into a day number, e.g. blank 3 and index 3 give day 1. Each range
		// test runs on its own. If safeDays1 is negative, the pink range starts inside the yellow
		// one and, since it runs later, its colours remain.
		position = position - blank + 1;
		if (position >= date && position < date + periodDays) {
			tv.setBackgroundResource(R.drawable.yellow);		
			tv.setTextColor(mContext.getResources().getColor(R.color.yellowtext));
		}
		if (position >= date + periodDays
				&& position < date + safeDays1 + periodDays) {
			tv.setBackgroundResource(R.drawable.green);	
			tv.setTextColor(mContext.getResources().getColor(R.color.greentext));
		}
		if (position >= date + safeDays1 + periodDays
				&& position < dangerDays + date + safeDays1 + periodDays) {
			tv.setBackgroundResource(R.drawable.pink);
			tv.setTextColor(mContext.getResources().getColor(R.color.pinktext));
		}
		if (position >= dangerDays + date + safeDays1 + periodDays
				&& position < dangerDays + date + safeDays2 + safeDays1
						+ periodDays) {
			tv.setBackgroundResource(R.drawable.green);
			tv.setTextColor(mContext.getResources().getColor(R.color.greentext));
		}
	}
	
	public void setMiddle(boolean isMiddle) {
		this.isMiddle = isMiddle;
	}
}
