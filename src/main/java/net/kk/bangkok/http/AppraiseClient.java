/*
 * Asks the server for the comment list (action healthplan.getcommentlist) through the shared
 * BangkokRestClient. That client adds the common parameters, sends the request by GET and keeps
 * track of it.
 */
package net.kk.bangkok.http;

import android.content.Context;

import com.loopj.android.http.RequestParams;

import net.kk.bangkok.biz.BaseHttpResponseHandler;

/**
 * 关于评价的处理类
 *@method getInstance 获取单例
 *        getAppraiseList 获取评价列表
 */
public class AppraiseClient {

    public static AppraiseClient getInstance(){
        if (singleton==null){
            synchronized (HomeClient.class){
                singleton = new  AppraiseClient();
            }
        }
        return singleton;
    }
    private static AppraiseClient singleton;

    private AppraiseClient(){
    }

    public BangkokRequest getAppraiseList(BaseHttpResponseHandler hanlder  , Context sender){
        RequestParams params = new RequestParams();
        params.put("action", "healthplan.getcommentlist");
        // The returned BangkokRequest is the same record the rest client keeps, so it can be
        // cancelled later by sender, account or handler.
        return BangkokRestClient.getInstance().createAndSendRequest(hanlder, sender, params);
    }

}
