// Stand-in for Umeng analytics; not the real SDK: it only logs.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {

	private static void log(String event, Context context) {
		Log.i("MobclickAgent", event + ": " + context.getClass().getSimpleName());
	}

	public static void onResume(Context context) {
		log("onResume", context);
	}

	public static void onPause(Context context) {
		log("onPause", context);
	}

	/**
	 * No crash handler is set here; Umeng's onError reports uncaught exceptions.
	 */
	public static void onError(Context context) {
		log("onError", context);
	}

	public static void updateOnlineConfig(Context context) {
		log("updateOnlineConfig", context);
	}
}
