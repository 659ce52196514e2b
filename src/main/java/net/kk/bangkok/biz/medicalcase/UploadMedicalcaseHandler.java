/*
 * Takes the new case id from a successful create or append response and passes it to the subclass.
 * Failures are ignored.
 */
package net.kk.bangkok.biz.medicalcase;

import net.kk.bangkok.biz.BaseHttpResponseHandler;
import net.kk.bangkok.biz.YaltaError;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 创建、追加新的医疗案例后对应的handler, 从服务器返回的数据中取得新的MedicalcaseId
 */
public abstract class UploadMedicalcaseHandler extends
		BaseHttpResponseHandler {

	@Override
	public void onGotData(JSONObject data) throws JSONException {
		// The fallback is null, so a response without "id" triggers no callback at all.
		String id = data.optString("id", null);
		if (id != null) {
			onUploadMeadicalcaseSuccess(id);
		}
	}

	// 失败时不做处理
	@Override
	public void onGotDataFailed(YaltaError yaltaError) {
	}

	/**
	 * 添加新的医疗案例后,会从服务器取得新的医疗案例的id由该方法回调
	 * 
	 * @param medicalcaseId
	 *            新的医疗案例的id
	 */
	public abstract void onUploadMeadicalcaseSuccess(String medicalcaseId);

}
