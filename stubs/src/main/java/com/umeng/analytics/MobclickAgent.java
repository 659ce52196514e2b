package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Umeng analytics SDK's MobclickAgent (not served by any reachable registry): it
 * only logs the page sessions the SDK would report.
 */
public class MobclickAgent {

	private static final String tag = "MobclickAgent";

	public static void onResume(Context context) {
		Log.d(tag, "onResume " + context.getClass().getName());
	}

	public static void onPause(Context context) {
		Log.d(tag, "onPause " + context.getClass().getName());
	}
}
