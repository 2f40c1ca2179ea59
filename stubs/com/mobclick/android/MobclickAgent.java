/*
 * Stand-in for the usage-statistics SDK's MobclickAgent, which can't be had here. It sends
 * nothing: it logs each screen's resume and pause under the tag "MobclickAgent".
 */
package com.mobclick.android;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {

	public static void onResume(Context context) {
		Log.i("MobclickAgent", "onResume " + context.getClass().getSimpleName());
	}

	public static void onPause(Context context) {
		Log.i("MobclickAgent", "onPause " + context.getClass().getSimpleName());
	}
}
