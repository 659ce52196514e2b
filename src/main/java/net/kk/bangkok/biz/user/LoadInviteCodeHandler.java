/*
 * Gives the subclass the invite code the user entered earlier.
 */
package net.kk.bangkok.biz.user;

import net.kk.bangkok.biz.BaseHttpResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answer of inviterelation.get: {"invitecode": ...}, the code the user already entered, or no data
 * when none was entered (the callback then gets null).
 */
public abstract class LoadInviteCodeHandler extends BaseHttpResponseHandler {

	@Override
	public void onGotData(JSONObject data) throws JSONException {
		// A data object without "invitecode" gives the empty string rather than null, so both can
		// mean no code.
		onLoadInviteCodeSuccess(data == null ? null : data.optString("invitecode"));
	}

	public abstract void onLoadInviteCodeSuccess(String code);
}
