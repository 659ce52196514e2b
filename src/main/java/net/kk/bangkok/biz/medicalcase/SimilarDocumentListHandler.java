/*
 * Turns a document search response into DocumentVO objects and passes them to onGotDocumentList.
 * The response may be a bare array or an object carrying total, current and list. Both entry
 * points reset the list before parsing, because parseData appends to it.
 */
package net.kk.bangkok.biz.medicalcase;

import java.util.ArrayList;
import java.util.List;

import net.kk.bangkok.biz.BaseHttpResponseHandler;
import net.kk.bangkok.biz.vo.DocumentVO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class SimilarDocumentListHandler extends
		BaseHttpResponseHandler {

	/**
	 * Paging values, set only from the object form. A bare array response leaves them as they
	 * were.
	 */
	private Integer total;
	private Integer current;
	private List<DocumentVO> list;

	@Override
	public void onGotDataList(JSONArray data) throws JSONException {
		list = new ArrayList<DocumentVO>();
		parseData(data);
	}

	@Override
	public void onGotData(JSONObject data) throws JSONException {
		list = new ArrayList<DocumentVO>();
		// Null data delivers an empty list at once and leaves total and current unchanged.
		if (data == null) {
			onGotDocumentList(list);
			return;
		}
		total = data.optInt("total");
		current = data.optInt("current");

		JSONArray listModel = data.optJSONArray("list");

		// A missing "list" is parsed as an empty array, so the callback still runs with an empty
		// list.
		parseData(listModel != null ? listModel : new JSONArray());
	}

	/**
	 * Appends to the shared list field. Calling it without a reset first adds to earlier results.
	 * getJSONObject throws when an element is not an object.
	 */
	public void parseData(JSONArray listModel) throws JSONException {

		for (int i = 0; i < listModel.length(); i++) {
			DocumentVO documentEntity = new DocumentVO();
			JSONObject model = listModel.getJSONObject(i);

			documentEntity.setId(model.optString("id"));
			documentEntity.setTitle(model.optString("title"));

			documentEntity.setDid(model.optString("did"));
			documentEntity.setName(model.optString("name"));
			documentEntity.setSummary(model.optString("summary"));
			documentEntity.setImg(model.optString("img"));
			documentEntity.setUcount(model.optInt("ucount"));
			documentEntity.setTeam(model.optBoolean("isteam"));
			documentEntity.setType(model.optInt("type"));

			list.add(documentEntity);
		}
		onGotDocumentList(list);
	}

	public abstract void onGotDocumentList(List<DocumentVO> document);

}
