/*
 * Unpacks the home page banner answer into its six fields for the subclass and forwards failures
 * to onFailure.
 */
package net.kk.bangkok.biz.user;

import net.kk.bangkok.biz.BaseHttpResponseHandler;
import net.kk.bangkok.biz.YaltaError;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answer of ask.getuserindex, the home page banner: {"docnum", "messagenum" (doctors who replied),
 * "id", "name", "notifycolor", "color"}.
 */
public abstract class DoctorHandler extends BaseHttpResponseHandler {

	@Override
	public void onGotData(JSONObject data) throws JSONException {
		if (data == null) {
			// Missing data becomes an empty object, so the callback still runs, with 0 for the
			// numbers and empty strings for the name and colors.
			data = new JSONObject();
		}
		onSuccess(data.optInt("docnum"), data.optInt("messagenum"), data.optInt("id"), data.optString("name"),
				data.optString("notifycolor"), data.optString("color"));
	}

	@Override
	public void onGotDataFailed(YaltaError error) {
		onFailure(error);
	}

	public abstract void onSuccess(Integer docunm, Integer messagenum, Integer id, String name, String notifycolor,
			String color);

	public abstract void onFailure(YaltaError error);
}
