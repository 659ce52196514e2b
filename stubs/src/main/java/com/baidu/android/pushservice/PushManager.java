package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Baidu push SDK's PushManager (not served by any reachable registry). Like the
 * push service it answers a bind with the com.baidu.android.pushservice.action.RECEIVE broadcast:
 * method "method_bind", error_msg 0 and content carrying
 * {"response_params":{"appid":..,"user_id":..,"channel_id":..}}. The user and channel ids are
 * given out on the first bind and kept for the app from then on.
 */
public class PushManager {

	/**
	 * Unlike Baidu's SDK, which registers with its push server and answers later, this ignores
	 * loginType, makes the ids locally and broadcasts the bind result at once.
	 */
	public static void startWork(Context context, int loginType, String apiKey) {
		SharedPreferences prefs = context.getSharedPreferences("pushservice", Context.MODE_PRIVATE);
		if (!prefs.contains("user_id")) {
			prefs.edit().putString("user_id", newId()).putString("channel_id", newId()).commit();
		}
		Intent intent = new Intent("com.baidu.android.pushservice.action.RECEIVE");
		intent.setPackage(context.getPackageName());
		intent.putExtra("method", "method_bind");
		intent.putExtra("error_msg", 0);
		try {
			JSONObject params = new JSONObject();
			params.put("appid", String.valueOf(Math.abs(apiKey.hashCode())));
			params.put("user_id", prefs.getString("user_id", null));
			params.put("channel_id", prefs.getString("channel_id", null));
			intent.putExtra("content", new JSONObject().put("response_params", params).toString().getBytes());
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		context.sendBroadcast(intent);
	}

	/** A decimal id like the ones the push service gives out. */
	private static String newId() {
		return Long.toString(UUID.randomUUID().getMostSignificantBits() & Long.MAX_VALUE);
	}
}
