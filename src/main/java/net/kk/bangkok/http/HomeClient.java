/*
 * Sends home-module requests through the shared BangkokRestClient. Its one call fetches a page of
 * the user's question list, and the class keeps no state beyond its single instance.
 */
package net.kk.bangkok.http;

import android.content.Context;

import com.loopj.android.http.RequestParams;

import net.kk.bangkok.biz.BaseHttpResponseHandler;

/**
 * 处理 Home 相关的 API
 *
 */
public class HomeClient {
	
	private static HomeClient singleton; 
	
	public static HomeClient getInstance() {
		if (singleton == null) {
			synchronized (HomeClient.class) {
				singleton = new HomeClient();
			}
		}
		return singleton;
	}

	private HomeClient() {
	}
	
	/**
	 * 我的提问列表
	 * @param hanlder
	 * @param sender
	 * @param pageIndex
	 * @param pageSize
	 * @return
	 */
	public BangkokRequest getMyAskList(BaseHttpResponseHandler hanlder, Context sender, int pageIndex, int pageSize) {
		RequestParams params = new RequestParams();
		params.put("action", "home.getmyasklist");
		// pageSize goes out under the key querycount, so pageIndex 2 and pageSize 20 become
		// pageindex "2" and querycount "20".
		params.put("pageindex", pageIndex + "");
		params.put("querycount", pageSize + "");
		
		return BangkokRestClient.getInstance().createAndSendRequest(hanlder,
				sender, params);
	}
}
