/*
 * Saves the family member of a successful add answer through
 * SearchFamiliesHandler.saveFamilyMember and passes the stored entity on; failures end here.
 */
package net.kk.bangkok.biz.user;

import net.kk.bangkok.biz.BaseHttpResponseHandler;
import net.kk.bangkok.biz.YaltaError;
import net.kk.bangkok.dao.FamilyMememberEntity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stores the member that home.addfamilymember answers with (under its server id) and hands it to
 * the callback.
 */
public abstract class AddFamilyHandler extends BaseHttpResponseHandler {

	@Override
	public void onGotData(JSONObject data) throws JSONException {
		// An answer with no data calls no callback at all, so the caller hears of neither success
		// nor failure.
		if (data != null) {
			addFamilyMemberSuccess(SearchFamiliesHandler.saveFamilyMember(data));
		}
	}

	// 失败时不做处理: the base handler has shown the server's message
	@Override
	public void onGotDataFailed(YaltaError yaltaError) {
	}

	public abstract void addFamilyMemberSuccess(FamilyMememberEntity familyMememberEntity);
}
