/*
 * Shows a month grid of predicted cycle days that the user steps through one month at a time. init
 * reads the start month, day offset, position, cycle length and period length from the launching
 * intent and builds the first adapter. Each arrow goes through updateDate, which parses the
 * header, and then updateList, which carries the offset into the next month and installs a new
 * adapter. The date and allDays fields and DataHelper.count hold the state between steps, and ten
 * seconds after creation an ad view is added.
 */
package me.blbl.android.grilssecret;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.mobclick.android.MobclickAgent;

import me.blbl.android.control.SubGridViewAdapter;
import me.blbl.android.utils.DataHelper;
import me.blbl.android.utils.DateUtils;

import net.youmi.android.AdView;

/**
 * 周期性预测测试 类
 * 
 * 
 */
public class SubCalendarActivity extends Activity implements View.OnClickListener {

	private GridView mGridViewSe1, mGridViewSe2;
	private SubGridViewAdapter mAdapter;
	private TextView mHeaderText;
	private TextView mCycleText;
	private TextView mPeriodText;

	private Button subBtnLeft;
	private Button subBtnRight;
	private Button subAgain;
	private ViewFlipper mFlipper;
	private String headDate;
	private int periodDays;
	private int position;
	/**
	 * Day offset carried from month to month; updateList rewrites it on each step, while
	 * originalDate keeps the value from the intent.
	 */
	private int date;
	private int cycleDays;
	/**
	 * The shown adapter's getAllDays value. updateList reads it before replacing it, so a right
	 * step always uses the month being left.
	 */
	private int allDays;
	private int originalDate;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.calendar_result);
		init();
		// The wait runs on a worker thread; the result goes through mHandler, built on the main
		// thread, where views may be added.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(10000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				Message message = new Message();
				message.arg1 = DataHelper.DATE_STOP;
				mHandler.sendMessage(message);
				System.out.println("message has benn send");
			}
		}).start();
	}

	public void init() {
		// 准备工作
		mHeaderText = (TextView) findViewById(R.id.textheader_se_fir);
		mCycleText = (TextView) findViewById(R.id.cycledays);
		mPeriodText = (TextView) findViewById(R.id.perioddays);

		Intent intent = getIntent();
		headDate = intent.getExtras().getString("headDate");
		position = intent.getExtras().getInt("postion");
		// Read with get and toString, so the extra may be stored as text or as a number as long as
		// it parses as an int.
		date = Integer.parseInt(intent.getExtras().get("date").toString());
		originalDate = date;// 记录最开始的起始时间
		// The screen opens on the starting month, so the counter starts there; a pause and resume
		// keep the month shown and with it the counter.
		DataHelper.count = DataHelper.DATE_STOP;
		cycleDays = Integer.parseInt(intent.getExtras().get("cycleDays")
				.toString());
		periodDays = Integer.parseInt(intent.getExtras().get("periodDays")
				.toString());

		mHeaderText.setText(headDate);
		mCycleText.setText(intent.getExtras().get("cycleDays").toString());
		mPeriodText.setText(intent.getExtras().get("periodDays").toString());
		// Turns yyyy-MM into the year plus the unpadded month, e.g. 2012-03 becomes 20123, so
		// substring(4) gives 3 and 2012-11 gives 11.
		headDate = DateUtils.getDate(headDate);
		int currentYear = Integer.parseInt(headDate.substring(0, 4));
		int currentMonth = Integer.parseInt(headDate.substring(4));

		mGridViewSe1 = (GridView) findViewById(R.id.gridpanel_sub1);
		mGridViewSe2 = (GridView) findViewById(R.id.gridpanel_sub2);

		// 初始化adapter类
		mAdapter = new SubGridViewAdapter(this, currentYear, currentMonth, true);
		// Only the starting month is built with true and marked middle; later months get setMiddle
		// only when DataHelper.count returns to zero.
		mAdapter.setMiddle(true);
		mAdapter.setPeriodDays(periodDays);
		mAdapter.setCycleDays(cycleDays);
		mAdapter.setDate(date);
		mAdapter.setPosition(position);
		mGridViewSe1.setAdapter(mAdapter);
		mGridViewSe1.setSelector(new ColorDrawable(0));
		mGridViewSe1.setFocusable(false);
		mGridViewSe1.setClickable(false);
		allDays = mAdapter.getAllDays();

		mFlipper = (ViewFlipper) findViewById(R.id.flipper_sub);
		subBtnLeft = (Button) findViewById(R.id.btn_left_date_se_fir);
		subBtnLeft.setOnClickListener(this);
		subBtnRight = (Button) findViewById(R.id.btn_right_date_se_fir);
		subBtnRight.setOnClickListener(this);
		subAgain = (Button) findViewById(R.id.btn_again);
		subAgain.setOnClickListener(this);
	}

	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btn_again:
			Intent intent = new Intent(this, CalendarActivity.class);
			startActivity(intent);
			finish();
			break;
		case R.id.btn_left_date_se_fir:
			mFlipper.setInAnimation(AnimationUtils.loadAnimation(this,
					R.anim.push_right_in));
			mFlipper.setOutAnimation(AnimationUtils.loadAnimation(this,
					R.anim.push_right_out));
			updateDate(DataHelper.DIR_LEFT);
			break;
		case R.id.btn_right_date_se_fir:
			mFlipper.setInAnimation(AnimationUtils.loadAnimation(this,
					R.anim.push_left_in));
			mFlipper.setOutAnimation(AnimationUtils.loadAnimation(this,
					R.anim.push_left_out));
			updateDate(DataHelper.DIR_RIGHT);
			break;
		default:
			break;
		}

	}

	/**
	 * 更新日历
	 * 
	 * @param direction
	 */
	public void updateDate(int direction) {
		// The month is read back from the header text, e.g. 2012-03 gives year 2012 and month 3
		// once the leading zero is dropped.
		String strDate = mHeaderText.getText().toString();
		int year = Integer.parseInt(strDate.substring(0, 4));
		String strMonth = strDate.substring(5);
		if (strMonth.startsWith("0")) {
			strMonth = strMonth.substring(1);
		}
		int month = Integer.parseInt(strMonth);
		// Steps wrap across years: left from 2012-01 gives 2011-12, right from 2012-12 gives
		// 2013-01.
		if (direction == DataHelper.DIR_LEFT) {// left
			if (month == 1) {
				year--;
				month = 12;
			} else {
				month--;
			}
		} else {// right
			if (month == 12) {
				year++;
				month = 1;
			} else {
				month++;
			}
		}
		updateList(year, month, direction);
		// 播放动画
		mFlipper.startFlipping();
		mFlipper.stopFlipping();
		// 设置头标题
		if (month < 10) {
			mHeaderText.setText(year + "-" + "0" + month);
		} else {
			mHeaderText.setText(year + "-" + month);
		}

	}

	/**
	 * 更新日历的每一个数值
	 * 
	 * @param year
	 * @param month
	 */
	public void updateList(int year, int month, int direction) {
		SubGridViewAdapter subAdapter = new SubGridViewAdapter(this, year,
				month, false);

		if (direction == DataHelper.DIR_RIGHT) {// 向右就是增加周期
			// DataHelper.count tracks months away from the starting month; init resets it to 0.
			DataHelper.count++;
			int dateRight;// 找到应该值
			// The offset is carried over using the month being left. With cycleDays 28 and allDays
			// 31, date 20 gives 48 ≥ 31, so 28 - 11 = 17; date 2 gives 30 < 31, so 28 - (31 - 2 -
			// 28) = 27.
			if ((date + cycleDays) >= allDays) {
				dateRight = cycleDays - (allDays - date);// 尾数
			} else {
				dateRight = cycleDays - (allDays - date - cycleDays);// 尾数
			}
			// date keeps the value from before the starting-month adjustment below, which changes
			// only what this adapter shows.
			date = dateRight;
			allDays = subAdapter.getAllDays();
			subAdapter.setPeriodDays(periodDays);
			subAdapter.setCycleDays(cycleDays);
			subAdapter.setPosition(DataHelper.DATE_STOP);
			// On returning to the starting month, the value moves one cycle toward originalDate:
			// with originalDate 10 and cycleDays 28, 5 becomes 33, 40 becomes 12, and 20 gives -8
			// and falls back to 10.
			if (DataHelper.count == DataHelper.DATE_STOP) {// 这是第一个月份了
				if (dateRight < originalDate) {
					dateRight += cycleDays;
				} else if (dateRight > originalDate) {
					dateRight -= cycleDays;
					if (dateRight < DataHelper.DATE_STOP) {
						dateRight = originalDate;
					}
				} else {
					System.out.println("不变");
				}
				subAdapter.setMiddle(true);
			}
			subAdapter.setDate(dateRight);
		} else if (direction == DataHelper.DIR_LEFT) {
			DataHelper.count--;
			int dateLeft;// 找到应该值
			// A left step uses the new month's getAllDays. With cycleDays 28 and 31 days, date 17
			// gives 31 - (28 - 17) = 20; date 30 gives 31 - (28 - 2) = 5.
			dateLeft = date - cycleDays >= 0 ? subAdapter.getAllDays()
					- (cycleDays - (date - cycleDays))
					: subAdapter.getAllDays() - (cycleDays - date);
			date = dateLeft;
			allDays = subAdapter.getAllDays();
			subAdapter.setPeriodDays(periodDays);
			subAdapter.setCycleDays(cycleDays);
			subAdapter.setPosition(DataHelper.DATE_STOP);
			if (DataHelper.count == DataHelper.DATE_STOP) {// 退到第一个月份了
				// The same starting-month adjustment as a right step: larger than originalDate
				// loses a cycle unless that drops below zero, smaller gains one, equal stays.
				dateLeft = (dateLeft > originalDate ? (dateLeft - cycleDays < DataHelper.DATE_STOP ? originalDate
						: dateLeft - cycleDays)
						: (dateLeft < originalDate ? dateLeft + cycleDays
								: dateLeft));
				System.out.println("dateLeft2" + dateLeft);
				subAdapter.setMiddle(true);
			}
			subAdapter.setDate(dateLeft);
		}
		mGridViewSe2.setAdapter(subAdapter);
		mGridViewSe1.setAdapter(subAdapter);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(this, CalendarActivity.class);
			startActivity(intent);
			finish();
			// Back returns to the input screen instead of the previous activity; other keys go to
			// the default handling.
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);

	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			// isFinishing keeps the ad from being added once btn_again or Back has already
			// finished the activity.
			if (msg.arg1 == DataHelper.DATE_STOP && !isFinishing()) initYouMi();
		}
	};

	public void initYouMi() {
		AdView adView = new AdView(this);
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
		// The ad is laid over the existing layout, bottom-left, at its natural size.
		addContentView(adView, layoutParams);
	}

}
