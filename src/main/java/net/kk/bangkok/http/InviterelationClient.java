/*
 * Wraps the two invite-code requests. loadInviteCode asks for the user's own code and takes no
 * arguments, while enterInviteCode submits a code the user typed. Both build RequestParams with an
 * action name, pass it with the handler and Context to BangkokRestClient, and return the
 * BangkokRequest it gives back.
 */
package net.kk.bangkok.http;

import android.content.Context;

import com.loopj.android.http.RequestParams;

import net.kk.bangkok.biz.BaseHttpResponseHandler;

/**
 * 处理邀请码相关的 API 
 *
 */
public class InviterelationClient {
	
	private static InviterelationClient singleton; 
	
	public static InviterelationClient getInstance() {
		if (singleton == null) {
			synchronized (InviterelationClient.class) {
				singleton = new InviterelationClient();
			}
		}
		return singleton;
	}

	private InviterelationClient() {
	}
	
	/**
	 * 获取邀请码
	 * @param sender
	 * @param handler
	 * @return
	 */
	public BangkokRequest loadInviteCode(final Context sender, BaseHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("action", "inviterelation.get");
		
		return BangkokRestClient.getInstance().createAndSendRequest(handler, sender, params);
	}
	
	/**
	 * 输入邀请码
	 * @param sender
	 * @param handler
	 * @param inviteCode
	 * @return
	 */
	public BangkokRequest enterInviteCode(final Context sender, 
			BaseHttpResponseHandler handler, String inviteCode) {
		RequestParams params = new RequestParams();
		params.put("action", "inviterelation.set");
		// The code is sent exactly as given under invitecode, and nothing here checks that it is
		// non-empty.
		params.put("invitecode", inviteCode);
		
		return BangkokRestClient.getInstance().createAndSendRequest(handler, sender, params);
	}
	
}
