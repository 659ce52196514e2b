/*
 * Turns keyword search results into SearchMySelfEntity objects, inserts each into the local
 * database, and hands the list to the subclass. When the response has no result array, the msg
 * text decides between onGetNull and onNothing.
 */
package net.kk.bangkok.biz.medicalcase;

import java.util.ArrayList;
import java.util.List;

import net.kk.bangkok.biz.BaseHttpResponseHandler;
import net.kk.bangkok.biz.DBLayer;
import net.kk.bangkok.dao.SearchMySelfEntity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class SearchMySelfHandler extends BaseHttpResponseHandler {

	@Override
	public void onGotData(JSONObject data) throws JSONException {
		// Reads the "data" array from the whole response through getResponseData, not from the
		// data argument.
		JSONArray results = getResponseData().optJSONArray("data");
		if (results != null) {
			List<SearchMySelfEntity> list_myself = new ArrayList<SearchMySelfEntity>();
			for (int i = 0; i < results.length(); i++) {
				JSONObject model = results.optJSONObject(i);
				SearchMySelfEntity myself = new SearchMySelfEntity();

				myself.setType(model.optInt("type"));
				myself.setName(model.optString("name"));
				myself.setImg(model.optString("img"));
				myself.setTitle(model.optString("title"));
				myself.setSummary(model.optString("summary"));
				// getBoolean throws JSONException when "isteam" is missing or not a boolean. The
				// exception leaves onGotData, rows already inserted stay, and no callback runs.
				myself.setIsteame(model.getBoolean("isteam"));
				myself.setSearchMySelfEntityId(model.optString("id"));
				myself.setUcount(model.optInt("ucount"));

				list_myself.add(myself);

				// Each row is inserted as soon as it is parsed, before the success callback.
				DBLayer.getInstance().getDaoSession()
						.getSearchMySelfEntityDao().insert(myself);
			}
			onGetKeyWordSearchSuccess(list_myself);
		} else {
			// The msg must match this exact text to reach onGetNull. Any other msg, or a missing
			// one read as "", goes to onNothing.
			if (getResponseData().optString("msg").equals("无相关病历信息"))
				onGetNull();
			else
				onNothing();
		}
	}

	/**
	 * 搜索结果不为空的处理函数
	 * 
	 * @param list_myself
	 *            搜索结果
	 */
	public abstract void onGetKeyWordSearchSuccess(
			List<SearchMySelfEntity> list_myself);

	/**
	 * 搜索结果为空的处理函数
	 */
	public abstract void onGetNull();

	public abstract void onNothing();
}
