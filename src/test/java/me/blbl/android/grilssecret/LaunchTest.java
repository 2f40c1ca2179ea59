/*
 * Starts the app from the package manager's launch intent, lets the splash's timer run and follows
 * the intent it starts to the month screen. Other tests check that backing out of the splash
 * starts nothing even after the delay, and that each of the three screens logs its resume and
 * pause reports in order under the statistics tag.
 */
package me.blbl.android.grilssecret;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the app as a launcher does: the MAIN/LAUNCHER activity from the manifest, the splash,
 * and after 3 s the month calendar.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@Test
	public void splashOpensCalendarAfterThreeSeconds() throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("me.blbl.android.grilssecret");
		// The launcher activity is looked up by name from the manifest's launch intent, so the
		// test follows whatever the manifest declares.
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName())
				.asSubclass(Activity.class);
		Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();
		View start = splash.findViewById(R.id.start);
		assertTrue(shadowOf(start).getAnimations().get(0) instanceof AlphaAnimation);

		// Advances the main looper's clock by the 3 s delay so the splash's pending start runs.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(CalendarActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());

		Activity calendar = Robolectric.buildActivity(CalendarActivity.class, next).setup().get();
		// The header shows the current month as year, dash and two-digit month.
		assertEquals(new SimpleDateFormat("yyyy-MM").format(new Date()),
				((TextView) calendar.findViewById(R.id.textheader)).getText().toString());
	}

	@Test
	public void backOnTheSplashOpensNothing() {
		ActivityController<GrilsSecretActivity> splash =
				Robolectric.buildActivity(GrilsSecretActivity.class).setup();
		splash.get().onBackPressed();
		assertTrue(splash.get().isFinishing());
		// The splash is destroyed before the clock is advanced, so a start left pending by the
		// timer must not fire afterwards.
		splash.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
		assertNull(shadowOf(splash.get()).getNextStartedActivity());
	}

	@Test
	public void everyScreenReportsResumeAndPause() {
		Robolectric.buildActivity(GrilsSecretActivity.class).setup().pause();
		Robolectric.buildActivity(CalendarActivity.class).setup().pause();
		Robolectric.buildActivity(SubCalendarActivity.class,
				SubCalendarActivityTest.prediction("2027-01", "10")).setup().pause();

		List<String> reports = new ArrayList<>();
		// ShadowLog keeps every log line of the test, so the list holds the reports in the order
		// the screens were set up and paused.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MobclickAgent")) {
			reports.add(item.msg);
		}
		assertEquals(Arrays.asList("onResume GrilsSecretActivity", "onPause GrilsSecretActivity",
				"onResume CalendarActivity", "onPause CalendarActivity",
				"onResume SubCalendarActivity", "onPause SubCalendarActivity"), reports);
	}
}
