/*
 * Turns Baidu push service broadcasts into app actions. Message pushes are parsed as JSON and
 * new-reply pushes go to onReceiveCaseNewReply. A successful bind answer stores the push ids in
 * PushHelper's static fields and then calls bindPushIdToServer. Notification clicks are only
 * logged.
 */
package com.baidu.push.example;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import net.kk.bangkok.application.ContextUtil;
import net.kk.bangkok.push.PushHelper;
import net.kk.bangkok.ui.UILayer;

import org.json.JSONException;
import org.json.JSONObject;

public class BangkokPushMessageReceiver extends BroadcastReceiver {

	public static final String EXTRA_KEY_MEDICALCASE_ID = "medicalcaseId";

	/**
	 * Action of the local broadcast that onReceiveCaseNewReply sends for each new-reply push.
	 */
	public static final String INTENT_ID_CASK_NEW_REPLY_FROM_BAIDU = "android.intent.action.CaseNewReply";

	private static final String tag = "BangkokPushMessageReceiver";

	/**
	 * getExtras() must be non-null. A payload that is not valid JSON is logged and dropped, and
	 * only a custom_content object whose type is case_new_reply leads to any action.
	 */
	private void onReceiveActionMessage(Intent intent) {
		String messageString = intent.getExtras().getString("message_string");
		Log.d(tag, "push - messageString" + messageString);
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(messageString);
		} catch (JSONException e) {
			e.printStackTrace();
			return;
		}
		final JSONObject customContent = jsonObject
				.optJSONObject("custom_content");
		if (customContent != null) {
			String type = customContent.optString("type");
			if (type != null) {
				// customContent:{"type":"case_new_reply","id":"6012","content":"\u8be5\u75c5\u4f8b\u6709\u65b0\u7684\u56de\u590d\uff0c\u8bf7\u67e5\u6536\uff01"}
				if ("case_new_reply".equals(type)) {
					onReceiveCaseNewReply(customContent);
				}
			}
		}
	}

	/**
	 * Always broadcasts the case id first. It then shows a notification unless that case equals
	 * ContextUtil.MedicalcaseIdNowChatting, and uses the id as the notification id. So "6012"
	 * gives notification 6012, while a missing id reads as "" and parseInt throws after the
	 * broadcast has gone out.
	 */
	private void onReceiveCaseNewReply(JSONObject customContent) {
		String medicalcaseId = customContent.optString("id");
		Intent newReplyIntent = new Intent(
				INTENT_ID_CASK_NEW_REPLY_FROM_BAIDU).putExtra(
				EXTRA_KEY_MEDICALCASE_ID, medicalcaseId);
		ContextUtil.getInstance().sendBroadcast(newReplyIntent);
		if (!medicalcaseId.equals(ContextUtil.MedicalcaseIdNowChatting)) {
			UILayer.getInstance().showNotify(
					customContent.optString("content"),
					Integer.parseInt(medicalcaseId));
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// MESSAGE and the bind answer among RECEIVE are acted on; the rest is just logged.
		if (intent.getAction().equals("com.baidu.android.pushservice.action.MESSAGE")) {
			String message = intent.getExtras().getString(
					"message_string");
			Log.d(tag, "push - message" + message);
			onReceiveActionMessage(intent);
		} else if (intent.getAction().equals("com.baidu.android.pushservice.action.RECEIVE")) {
			String method = intent.getStringExtra("method");
			// When the error_msg extra is absent it defaults to 0, which the bind check treats as
			// success.
			int errorCode = intent.getIntExtra("error_msg",
					0);
			String content = new String(
					intent.getByteArrayExtra("content"));
			Log.d(tag, "receive - method" + method + "errorCode" + errorCode
					+ "content" + content);
			// the push service's answer to startWork carries the ids the server needs to push here
			if ("method_bind".equals(method) && errorCode == 0) {
				try {
					// getString throws on a missing key. If user_id is absent, appid is already
					// stored but the later ids and bindPushIdToServer are skipped.
					JSONObject params = new JSONObject(content).getJSONObject("response_params");
					PushHelper.baiduAppId = params.getString("appid");
					PushHelper.baiduPushUserId = params.getString("user_id");
					PushHelper.baiduPushChannelId = params.getString("channel_id");
					PushHelper.bindPushIdToServer();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} else if (intent.getAction().equals("com.baidu.android.pushservice.action.notification.CLICK")) {
			String title = intent
					.getStringExtra("notification_title");
			String content = intent
					.getStringExtra("notification_content");
			Log.d(tag, "click - title" + title + "content" + content);
		}
	}



}
