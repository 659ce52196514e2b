/*
 * Base handler for a take-health reply; an object reply is accepted and ignored, and subclasses
 * supply the failure callback and the onTakeSure hook.
 */
package net.kk.bangkok.biz.healthplan;

import net.kk.bangkok.biz.BaseHttpResponseHandler;
import net.kk.bangkok.biz.YaltaError;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class TakeHealthHandler extends BaseHttpResponseHandler {

	@Override
	public void onGotData(JSONObject data) throws JSONException {

	}

	@Override
	public abstract void onGotDataFailed(YaltaError error);

	public abstract void onTakeSure();
}
