/*
 * Adapts BaseHttpResponseHandler for calls whose reply body is not needed. onGotData drops the
 * JSON and calls onSuccess, and onGotDataFailed hands the YaltaError on to onFailure.
 */
package net.kk.bangkok.http;

import net.kk.bangkok.biz.BaseHttpResponseHandler;
import net.kk.bangkok.biz.YaltaError;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class SimpleHttpResponseHandler extends BaseHttpResponseHandler {
	public abstract void onSuccess();
	public abstract void onFailure(YaltaError yaltaError);
	
	@Override
	public void onGotData(JSONObject rawData) throws JSONException {
		onSuccess();
	}

	@Override
	public void onGotDataFailed(YaltaError yaltaError) {
		onFailure(yaltaError);
	}
}
