/*
 * Handles a paged health-list reply by ignoring it: both the data and the failure callbacks have
 * empty bodies, so nothing is stored or reported.
 */
package net.kk.bangkok.biz.healthplan;

import net.kk.bangkok.biz.BaseHttpResponseHandler;
import net.kk.bangkok.biz.YaltaError;

import org.json.JSONException;
import org.json.JSONObject;

public class PageHealthListHandler extends BaseHttpResponseHandler {

	private Integer total, current;

	@Override
	public void onGotData(JSONObject data) throws JSONException {
	}

	@Override
	public void onGotDataFailed(YaltaError error) {
	}

}
