/*
 * Record that BangkokRestClient keeps for each request it sends. It ties the library's
 * RequestHandle to the Context that sent it, the account name active at send time and the response
 * handler, so the request can later be found and cancelled by any of these three keys.
 */
package net.kk.bangkok.http;

import android.content.Context;

import com.loopj.android.http.RequestHandle;

import net.kk.bangkok.biz.BaseHttpResponseHandler;

public class BangkokRequest {

    private RequestHandle handle ;
    private Context sender ;
    /**
     * User name of the account logged in when the request was sent, as returned by initClient;
     * cancelAllRequestForAccountId compares against it.
     */
    private String account ;
    private BaseHttpResponseHandler responseHandler ;

    public BangkokRequest(RequestHandle handle, Context sender, String account , BaseHttpResponseHandler responseHandler) {
        this.handle = handle;
        this.sender = sender;
        this.account = account ;
        this.responseHandler = responseHandler ;
    }

    public RequestHandle getHandle() {
        return handle;
    }

    public void setHandle(RequestHandle handle) {
        this.handle = handle;
    }

    public Context getSender() {
        return sender;
    }

    public void setSender(Context sender) {
        this.sender = sender;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public BaseHttpResponseHandler getResponseHandler() {
        return responseHandler;
    }

    public void setResponseHandler(BaseHttpResponseHandler responseHandler) {
        this.responseHandler = responseHandler;
    }
}
