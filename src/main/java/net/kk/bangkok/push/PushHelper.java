/*
 * Holds the Baidu push ids and the logged-in user id in static fields, and sends them to the
 * server through BizLayer once all four are known. Callers set the ids first, because
 * bindPushIdToServer does nothing while any of them is null. isBinded records the result of the
 * latest reply.
 */
package net.kk.bangkok.push;

import net.kk.bangkok.application.ContextUtil;
import net.kk.bangkok.biz.BizLayer;
import net.kk.bangkok.biz.YaltaError;
import net.kk.bangkok.http.SimpleHttpResponseHandler;

public class PushHelper {

	/** 百度推送：应用 id */
	public static String baiduAppId = null;

	/** 百度推送：用户 id */
	public static String baiduPushUserId = null;

	/** 百度推送：通道 id */
	public static String baiduPushChannelId = null;

	/** 百度推送：用户登录后的用户 id */
	public static String userId = null;

	/** 百度推送：是否已经绑定 user id 和推送 user id 到服务器 */
	public static Boolean isBinded = false;

	/** 绑定推送 id 到服务器 */
	public static void bindPushIdToServer() {
		if (baiduAppId != null && baiduPushUserId != null
				&& baiduPushChannelId != null && userId != null) {
			BizLayer.getInstance().getUserModule()
					.bindPushInfo(baiduAppId, baiduPushUserId, baiduPushChannelId,
					ContextUtil.getInstance(),
					new SimpleHttpResponseHandler() {

						@Override
						public void onSuccess() {
							// Runs when the reply arrives, which is after bindPushIdToServer has
							// already returned.
							isBinded = true;
						}

						@Override
						public void onFailure(YaltaError yaltaError) {
							isBinded = false;
						}

					});
		}
	}
}
