/*
 * Turns a sign-in answer into the current account through UserModule.signedIn and reports success
 * with its token and nickname, or a not-bound failure when no access token came back.
 */
package net.kk.bangkok.biz.user;

import net.kk.bangkok.biz.BaseHttpResponseHandler;
import net.kk.bangkok.biz.BizLayer;
import net.kk.bangkok.biz.YaltaError;
import net.kk.bangkok.dao.UserAccountEntity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answer of a sign-in (base.signin, base.signinfromsns, base.registerfromsns, base.snsbind):
 * {"userid", "accesstoken", "refreshtoken", "account", "nickname", "avatar", "configuration"}. The
 * account is stored and becomes the current one before the callback runs. base.signinfromsns for an
 * open id bound to no account answers with no access token.
 */
public abstract class LoginHandler extends BaseHttpResponseHandler {

	@Override
	public void onGotData(JSONObject data) throws JSONException {
		// An empty access token, like no data at all, counts as an unbound SNS account, so an
		// account is never stored without a token.
		if (data == null || data.optString("accesstoken").length() == 0) {
			onSnsAccountNotBound();
			return;
		}
		UserAccountEntity userAccount = BizLayer.getInstance().getUserModule().signedIn(data);
		// The refresh token is read from the answer because signedIn does not keep it on the
		// account.
		onLoginSuccess(userAccount.getAccessToken(), data.optString("refreshtoken"),
				userAccount.getUser().getNickName(), userAccount);
	}

	/**
	 * Only an SNS sign-in can end here; for the other sign-ins it is a failure.
	 */
	public void onSnsAccountNotBound() {
		YaltaError error = new YaltaError();
		error.setYaltaMessage("账号未绑定");
		// Sent through onGotDataFailed, so it reaches the same failure path as a server error.
		onGotDataFailed(error);
	}

	public abstract void onLoginSuccess(String accesstoken, String refreshtoken, String nikename,
			UserAccountEntity userAccount);
}
