/*
 * Stores every member of a family list answer through saveFamilyMember, which AddFamilyHandler
 * also uses, and passes the stored list to the subclass. Members are matched to rows by their
 * server id, so reloading the list updates rows instead of adding copies.
 */
package net.kk.bangkok.biz.user;

import java.util.ArrayList;
import java.util.List;

import net.kk.bangkok.biz.BaseHttpResponseHandler;
import net.kk.bangkok.biz.DBLayer;
import net.kk.bangkok.dao.FamilyMememberEntity;
import net.kk.bangkok.dao.FamilyMememberEntityDao;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses the family member list (home.getfamilymemberlist), stores each member under its server
 * id and hands the stored members to the callback.
 */
public abstract class SearchFamiliesHandler extends BaseHttpResponseHandler {

	@Override
	public void onGotData(JSONObject data) throws JSONException {
		List<FamilyMememberEntity> families = new ArrayList<FamilyMememberEntity>();
		// No data or no "list" gives the callback an empty list; stored members missing from the
		// answer are left in place.
		JSONArray list = data == null ? null : data.optJSONArray("list");
		for (int i = 0; list != null && i < list.length(); i++) {
			families.add(saveFamilyMember(list.getJSONObject(i)));
		}
		onGetFamiliesSuccess(families);
	}

	/**
	 * Inserts or updates the stored member whose server id is the model's "id"; sextype is 1 male,
	 * 2 female, 0 not told.
	 */
	static FamilyMememberEntity saveFamilyMember(JSONObject model) {
		FamilyMememberEntityDao dao = DBLayer.getInstance().getDaoSession().getFamilyMememberEntityDao();
		String id = model.optString("id");
		List<FamilyMememberEntity> found = dao.queryBuilder().where(FamilyMememberEntityDao.Properties.FamilyMemberId.eq(id)).list();
		// Reusing the found row keeps its local key, so insertOrReplace overwrites that row, while
		// a new entity gets a new key; with duplicates only the first is updated.
		FamilyMememberEntity member = found.size() > 0 ? found.get(0) : new FamilyMememberEntity();
		member.setFamilyMemberId(id);
		member.setNickname(model.optString("nickname"));
		member.setBirthday(model.optString("birthday"));
		member.setSex(model.optInt("sextype"));
		dao.insertOrReplace(member);
		return member;
	}

	public abstract void onGetFamiliesSuccess(List<FamilyMememberEntity> families);
}
