/*
 * Sends profile edits through the shared BangkokRestClient. changeNickName posts a new nickname
 * under the home.editnickname action, and editAvatar uploads an image stream as a file part under
 * base.editavatar.
 */
package net.kk.bangkok.http;

import android.content.Context;

import com.loopj.android.http.RequestParams;

import java.io.InputStream;

import net.kk.bangkok.biz.BaseHttpResponseHandler;

public class NikeNameClient {
	
	private static NikeNameClient singleton; 
	
	public static NikeNameClient getInstance() {
		if (singleton == null) {
			synchronized (HomeClient.class) {
				singleton = new NikeNameClient();
			}
		}
		return singleton;
	}

	private NikeNameClient() {
	}
	
	public BangkokRequest changeNickName(String nickName,BaseHttpResponseHandler hanlder, Context sender){
		RequestParams params = new RequestParams();
		params.put("action", "home.editnickname");
		params.put("nickname", nickName);
		
		return BangkokRestClient.getInstance().createAndSendRequest(hanlder,
				sender, params);
	}
	
	/**
	 * 上传头像
	 * @param inputStream
	 * @param hanlder
	 * @param sender
	 * @return
	 */
	public BangkokRequest editAvatar(InputStream inputStream,BaseHttpResponseHandler hanlder, Context sender){
		RequestParams params = new RequestParams();
		params.put("action", "base.editavatar");
		
		try {
			// Attaches the stream as a file named filedata.jpg with type image/jpeg. If this
			// throws, the stack trace is printed and the request is still sent without the file.
			params.put("filedata", inputStream, "filedata.jpg", "image/jpeg");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Unlike changeNickName, this call passes true as the extra argument to
		// createAndSendRequest.
		return BangkokRestClient.getInstance().createAndSendRequest(hanlder, sender, params, true);
	}
	
}
