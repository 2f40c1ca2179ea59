/*
 * Shows a month grid under a "yyyy-MM" header. The left and right buttons parse the header, step
 * one month, rebuild both flipper grids and rewrite the header. Two spinners hold the cycle and
 * period lengths. Tapping a day cell sends the header, the day text and both spinner values as
 * strings to SubCalendarActivity and finishes this screen. A background thread waits ten seconds
 * and then messages mHandler, which adds an ad banner unless the activity is finishing. The back
 * key asks for confirmation first.
 */
package me.blbl.android.grilssecret;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.mobclick.android.MobclickAgent;

import java.util.Calendar;

import me.blbl.android.control.GridViewAdapter;
import me.blbl.android.utils.DataHelper;
import me.blbl.android.utils.DateUtils;

import net.youmi.android.AdManager;
import net.youmi.android.AdView;

public class CalendarActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener{
	private TextView mHeaderText;
	private Button btnLeft;
	private Button btnRight;
	private ViewFlipper flipper;
	private GridView mGridView;
	private GridView mGridView2;
	private Spinner mSpinnerCycle;
	private Spinner mSpinnerPeriod;
	static {
		// Runs once when the class loads, before any instance exists.
		AdManager.init("YOUR_APP_ID", "YOUR_APP_SECRET", 100, false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.calendar);
		// show the ad banner after a delay
		new Thread(new Runnable() {
			
			public void run() {
				try {
					// Waits off the main thread so the UI is not blocked. An interrupt only cuts
					// the wait short, and the message is still sent.
					Thread.sleep(10000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				Message msg = new Message();
				msg.arg1 = DataHelper.DATE_STOP;
				mHandler.sendMessage(msg);
			}
		}).start();
		
		init();
	}
	
	/**
	 * Created with the activity on the main thread, so it exists before the worker sends and
	 * handleMessage runs on the main looper, where views may be added.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.arg1) {
			case DataHelper.DATE_STOP:
				// Skipped if finish() ran within the ten seconds, for example after a day was
				// tapped.
				if (!isFinishing()) initYouMi();
				break;
			default:
				break;
			}
		}
	};
	
	public void init() {
		Calendar calendar = Calendar.getInstance();
		mHeaderText = (TextView) findViewById(R.id.textheader);
		mHeaderText.setText(DateUtils.getDate(calendar));
		
		mGridView = (GridView) findViewById(R.id.gridpanel);
		mGridView.setAdapter(new GridViewAdapter(this,
				DateUtils.getCurrentYear(), DateUtils.getCurrentMonth()));
		mGridView.setOnItemClickListener(this);
		
		mGridView2 = (GridView) findViewById(R.id.gridpanel2);
		flipper = (ViewFlipper) findViewById(R.id.flipper);
		btnLeft = (Button) findViewById(R.id.btn_left_date);
		btnLeft.setOnClickListener(this);
		btnRight = (Button) findViewById(R.id.btn_right_date);
		btnRight.setOnClickListener(this);
		
		mSpinnerCycle = (Spinner) findViewById(R.id.spinner_cycledays);
		ArrayAdapter<CharSequence> adapter = ArrayAdapter
				.createFromResource(this, R.array.cycledays_array,
						android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mSpinnerCycle.setAdapter(adapter);
		// Index 3 picks the fourth array entry as the starting value. onItemClick reads whatever
		// is selected at tap time.
		mSpinnerCycle.setSelection(3);
		mSpinnerCycle.setOnItemSelectedListener(new DaySpinnerListener());
		
		mSpinnerPeriod = (Spinner) findViewById(R.id.spinner_perioddays);
		ArrayAdapter<CharSequence> adapter2 = ArrayAdapter.createFromResource(
				this, R.array.perioddays_array,
				android.R.layout.simple_spinner_item);
		adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mSpinnerPeriod.setAdapter(adapter2);
		mSpinnerPeriod.setSelection(3);
		mSpinnerPeriod.setOnItemSelectedListener(new DaySpinnerListener());
	}

	private class DaySpinnerListener implements AdapterView.OnItemSelectedListener {

		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long row) {
			parent.setVisibility(View.VISIBLE);
		}

		public void onNothingSelected(AdapterView<?> parent) {

		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left_date:
			moveToLeft();
			break;
		case R.id.btn_right_date:
			moveToRight();
			break;
		default:
			break;
		}
	}

	/**
	 * The header must read "yyyy-MM". The year comes from characters 0 to 3 and the month from
	 * index 5 onward. A move of DataHelper.DIR_LEFT goes back one month and any other value goes
	 * forward, wrapping the year at January and December.
	 */
	public void updateDate(int move) {
		String date = mHeaderText.getText().toString();
		int currentYear = Integer.parseInt(date.substring(0, 4));
		String month = date.substring(5);
		// For example, "07" becomes "7" before parsing.
		if(month.startsWith("0")){
			month = month.substring(1);
		}
		int currentMonth = Integer.parseInt(month);
		if (move == DataHelper.DIR_LEFT) {
			if (currentMonth == 1) {
				currentYear--;
				currentMonth = 12;
			} else {
				currentMonth--;
			}
		}
		else {
			if (currentMonth == 12) {
				currentYear++;
				currentMonth = 1;
			} else {
				currentMonth++;
			}
		}
			
		updateList(currentYear, currentMonth);
		// Starting and then at once stopping the flipper plays the in animation set by moveToLeft or
		// moveToRight once on the shown grid, which already holds the new month.
		flipper.startFlipping();	
		flipper.stopFlipping();
		// Pads single-digit months so the header keeps the "yyyy-MM" form that the next updateDate
		// and onItemClick read back.
		if (currentMonth < 10) {
			mHeaderText.setText(currentYear + "-0" + currentMonth);
		} else {
			mHeaderText.setText(currentYear + "-" + currentMonth);
		}
	}
	
	public void updateList(int currentYear, int currentMonth) {		
		// Both grids get new adapters for the same month, so whichever one the flipper shows is
		// current. Each new adapter also starts with its full blank count.
		mGridView2.setAdapter(new GridViewAdapter(this,
				currentYear, currentMonth));
		mGridView2.setOnItemClickListener(this);	
		
		mGridView.setAdapter(new GridViewAdapter(this,
				currentYear, currentMonth));
		mGridView.setOnItemClickListener(this);			
	}
	
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		TextView v = (TextView) view;
		
		String tx = v.getText().toString();
		String cycle = mSpinnerCycle.getSelectedItem().toString();
		String periodday = mSpinnerPeriod.getSelectedItem().toString();
		String date = mHeaderText.getText().toString();
		Intent intent = new Intent(CalendarActivity.this, SubCalendarActivity.class);
		
		// Blank cells were given no text, so their empty string skips the launch.
		if(!tx.equals("")){
			intent.putExtra("headDate" , date.trim());
			intent.putExtra("date" , tx.trim());
			intent.putExtra("cycleDays", cycle.trim());
			intent.putExtra("periodDays", periodday.trim());
			startActivity(intent);
			// Removes this screen, so leaving the sub-calendar does not come back to it.
			finish();
		}	

	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean returnValue = true;
		switch (keyCode) {
		
		case KeyEvent.KEYCODE_BACK:
			
			// The dialog cannot be cancelled, so only its buttons close it. The positive button
			// finishes the activity and the negative one just dismisses the dialog.
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("确定要退出吗?").setCancelable(false)
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								public void onClick(
										DialogInterface dialog, int id) {
									CalendarActivity.this.finish();
								}
							})
					.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								public void onClick(
										DialogInterface dialog, int id) {
									dialog.cancel();
								}
							});
			AlertDialog a = builder.create();
			a.show();
			returnValue = false;
			break;
		default:
			returnValue = super.onKeyDown(keyCode, event);
			break;
		}
		return returnValue;
	}

	public void moveToLeft() {
		// Animations are set before updateDate, because its start and stop of the flipper is what
		// plays them.
		flipper.setInAnimation(AnimationUtils.loadAnimation(this,
				R.anim.push_right_in));
		flipper.setOutAnimation(AnimationUtils.loadAnimation(this,
				R.anim.push_right_out));
		updateDate(DataHelper.DIR_LEFT);
	}

	public void moveToRight() {
		flipper.setInAnimation(AnimationUtils.loadAnimation(this,
				R.anim.push_left_in));
		flipper.setOutAnimation(AnimationUtils.loadAnimation(this,
				R.anim.push_left_out));
		updateDate(DataHelper.DIR_RIGHT);
	}

	@Override
	protected void onDestroy() {	
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with onPause, so MobclickAgent sees each span this screen is in front.
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	public void initYouMi() {
		// addContentView lays the banner over the calendar layout, sized to its content and
		// anchored at the bottom left.
		AdView adView = new AdView(this);
		FrameLayout.LayoutParams layout = new FrameLayout.LayoutParams(	
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		layout.gravity = Gravity.BOTTOM | Gravity.LEFT;						
		this.addContentView(adView, layout);
	}
}
