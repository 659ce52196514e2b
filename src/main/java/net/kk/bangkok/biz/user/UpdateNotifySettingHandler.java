/*
 * Saves the server's notify settings into the current account through
 * UserModule.saveNotifySetting, then tells the subclass.
 */
package net.kk.bangkok.biz.user;

import net.kk.bangkok.biz.BaseHttpResponseHandler;
import net.kk.bangkok.biz.BizLayer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answer of base.getnotifysettings: {"replynotify", "plannotify" (true/false), "notifytype"}. The
 * four switches are kept in the current account's configuration before the callback runs.
 */
public abstract class UpdateNotifySettingHandler extends BaseHttpResponseHandler {

	@Override
	public void onGotData(JSONObject data) throws JSONException {
		// With nobody signed in nothing is saved, yet the success callback still runs.
		BizLayer.getInstance().getUserModule().saveNotifySetting(data);
		onUpdateNotifySettingSuccess();
	}

	public abstract void onUpdateNotifySettingSuccess();
}
