/*
 * Stores each case of a paged list answer through MedicalcaseDetailHandler.saveMedicalcase and
 * passes the stored entities to the subclass, marked as not from cache. The total is kept in a
 * field so the caller can read it during or after the callback and compare it with the cases
 * loaded so far.
 */
package net.kk.bangkok.biz.medicalcase;

import java.util.ArrayList;
import java.util.List;

import net.kk.bangkok.biz.BaseHttpResponseHandler;
import net.kk.bangkok.dao.MedicalcaseEntity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses a page of cases ({total, current, list}: ask.getlist, home.getmyasklist), stores each case
 * and hands the page to the callback; getTotal() then tells how many cases the server holds.
 */
public abstract class MedicalcaseHandler extends BaseHttpResponseHandler {
	private int total;

	@Override
	public void onGotData(JSONObject data) throws JSONException {
		List<MedicalcaseEntity> list = new ArrayList<MedicalcaseEntity>();
		JSONArray listModel = data == null ? null : data.optJSONArray("list");
		// Set before the callback runs, so getTotal() inside it already returns this answer's
		// total; no data gives 0 and an empty list.
		total = data == null ? 0 : data.optInt("total");
		for (int i = 0; listModel != null && i < listModel.length(); i++) {
			list.add(MedicalcaseDetailHandler.saveMedicalcase(listModel.getJSONObject(i)));
		}
		onGotMedicalcaseList(list, false);
	}

	public int getTotal() {
		return total;
	}

	/**
	 * @param isFromCache
	 *            true for the cases stored on the device, false for the server's answer
	 */
	public abstract void onGotMedicalcaseList(List<MedicalcaseEntity> data, boolean isFromCache);
}
