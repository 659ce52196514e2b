/*
 * Reads the upgrade answer into four values for the subclass and forwards failures to onFailure.
 */
package net.kk.bangkok.biz.user;

import net.kk.bangkok.biz.BaseHttpResponseHandler;
import net.kk.bangkok.biz.YaltaError;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answer of base.upgrade: {"isupgrade": true when a newer version than the sent appversion exists,
 * "version", "description", "url" of that version}.
 */
public abstract class CheckNewVerionHandler extends BaseHttpResponseHandler {

	@Override
	public void onGotData(JSONObject data) throws JSONException {
		if (data == null) {
			// An empty object stands in for missing data, so the callback still runs, with
			// isUpgrade false and empty strings for the rest.
			data = new JSONObject();
		}
		onSuccess(data.optBoolean("isupgrade"), data.optString("version"), data.optString("description"),
				data.optString("url"));
	}

	@Override
	public void onGotDataFailed(YaltaError error) {
		onFailure(error);
	}

	public abstract void onSuccess(Boolean isUpgrade, String version, String description, String url);

	public abstract void onFailure(YaltaError error);
}
