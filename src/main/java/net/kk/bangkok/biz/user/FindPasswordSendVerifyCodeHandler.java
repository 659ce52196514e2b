/*
 * Passes the user id from a password-reset code answer to the subclass.
 */
package net.kk.bangkok.biz.user;

import net.kk.bangkok.biz.BaseHttpResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answer of base.getpwdcode. Its data is the plain id of the user the code was sent for, which
 * reaches onGotData as null (through the default onGotDataString), so it is read from the raw response.
 */
public abstract class FindPasswordSendVerifyCodeHandler extends BaseHttpResponseHandler {

	@Override
	public void onGotData(JSONObject data) throws JSONException {
		// The data parameter is not used; an answer without "data" gives the empty string.
		sendVerifyCode(getResponseData().optString("data"));
	}

	public abstract void sendVerifyCode(String userId);
}
