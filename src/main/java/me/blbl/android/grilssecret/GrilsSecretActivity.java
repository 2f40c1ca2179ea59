/*
 * A splash screen that fades in the start view. After 3000 ms it opens CalendarActivity on the
 * main thread and finishes itself, so going back from the calendar does not return here.
 */
package me.blbl.android.grilssecret;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.mobclick.android.MobclickAgent;

public class GrilsSecretActivity extends Activity {
	private Handler mHandler = new Handler();

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		// fade in the splash view
		Animation mAnim = AnimationUtils.loadAnimation(this, R.anim.fade);
		View mView = findViewById(R.id.start);
		mView.startAnimation(mAnim);
	
		mHandler.postDelayed(new Runnable() {

			public void run() {
				Intent mainIntent = new Intent(GrilsSecretActivity.this,
						CalendarActivity.class);
				GrilsSecretActivity.this.startActivity(mainIntent);
				GrilsSecretActivity.this.finish();
			}

		}, 3000);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dropping pending callbacks stops the delayed launch if the splash is closed within the
		// three seconds.
		mHandler.removeCallbacksAndMessages(null);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with onPause, so MobclickAgent records when this screen is in front.
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
