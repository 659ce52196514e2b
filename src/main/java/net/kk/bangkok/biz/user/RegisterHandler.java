/*
 * Reports a successful registration to the subclass.
 */
package net.kk.bangkok.biz.user;

import net.kk.bangkok.biz.BaseHttpResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answer of base.register: the account exists on the server once it succeeds; signing in is a
 * separate step.
 */
public abstract class RegisterHandler extends BaseHttpResponseHandler {

	@Override
	public void onGotData(JSONObject data) throws JSONException {
		// The answer's data is ignored: reaching onGotData is itself the success, and nothing is
		// stored.
		onRegisterSuccess();
	}

	public abstract void onRegisterSuccess();
}
