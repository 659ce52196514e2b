/*
 * Turns the server's answer to a sent reply into a MessageEntity with MedicalcaseDetailHandler's
 * message parser and passes it to the subclass.
 */
package net.kk.bangkok.biz.medicalcase;

import net.kk.bangkok.biz.BaseHttpResponseHandler;
import net.kk.bangkok.dao.MessageEntity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answer of a reply sent on a case (ask.addchat): the message as the server keeps it. The sent
 * message is already stored and shown, so the answer is handed on without being stored.
 */
public abstract class AddReplyHanlder extends BaseHttpResponseHandler {

	@Override
	public void onGotData(JSONObject data) throws JSONException {
		// No data gives the callback null; parsing does not store the message, but it still stores
		// a sender met for the first time.
		onReplyContentAdded(data == null ? null : MedicalcaseDetailHandler.parseMessage(data));
	}

	public abstract void onReplyContentAdded(MessageEntity message);
}
