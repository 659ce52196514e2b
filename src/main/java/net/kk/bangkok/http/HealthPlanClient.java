/*
 * Builds and sends the health-plan requests. Each method fills a fresh RequestParams with an
 * action name and its arguments, then passes it with the caller's handler and Context to the
 * BangkokRestClient singleton, and returns the BangkokRequest it gives back. Callers reach the
 * methods through the shared instance from getInstance. No request state is kept between calls, so
 * the methods can be called in any order.
 */
package net.kk.bangkok.http;

import android.content.Context;
import android.util.Log;

import com.loopj.android.http.RequestParams;

import net.kk.bangkok.biz.BaseHttpResponseHandler;

/**
 * 健康计划相关数据的获取
 * 
 *
 */
public class HealthPlanClient {
	
	private static HealthPlanClient singleton; 
	
	/**
	 * Creates the instance on the first call and hands that object back on later calls.
	 */
	public static HealthPlanClient getInstance() {
		if (singleton == null) {
			synchronized (HomeClient.class) {
				singleton = new HealthPlanClient();
			}
		}
		return singleton;
	}

	private HealthPlanClient() {
		
	}
	
	/**
	 * 获取健康计划列表
	 * @param hanlder
	 * @param sender
	 * @return
	 */
	public BangkokRequest getList(BaseHttpResponseHandler hanlder, Context sender) {
		RequestParams params = new RequestParams();
		params.put("action", "healthplan.getlist");
		return BangkokRestClient.getInstance().createAndSendRequest(hanlder,
				sender, params);
	}
	
	
	/**
	 * 获取计划评论
	 * @param handler
	 * @param sender
	 * @param healthPlanId
	 * @param stepId 如果stepId不为空，则获取的是该步骤的评论
	 * @return
	 */
	public BangkokRequest getCommentList(BaseHttpResponseHandler handler, Context sender, String healthPlanId, String stepId) {
		RequestParams params = new RequestParams();
		params.put("action", "healthplan.getcommentlist");
		params.put("planid", healthPlanId);
		// A null stepId leaves out the stepid field, so comments for the whole plan are asked for.
		// An empty string is still sent.
		if (stepId != null) {
			params.put("stepid", stepId);
		}
		
		return BangkokRestClient.getInstance().createAndSendRequest(handler, sender, params);
	}
	
	
	
	
	/**
	 * 订阅健康计划
	 * @param handler
	 * @param sender
	 * @param type
	 * @param healthplanId
	 * @return
	 */
	public BangkokRequest getTakeHealth(BaseHttpResponseHandler handler, Context sender, int type, String healthplanId){
		Log.d("TAG",type+"");
		RequestParams params = new RequestParams();
		params.put("action", "healthplan.subscript");
		// type is sent as its decimal text, so 1 becomes "1". The plan id goes under the key id
		// here, not planid as in the comment calls.
		params.put("type", type+"");
		params.put("id", healthplanId);

		return BangkokRestClient.getInstance().createAndSendRequest(handler, sender, params);
	}
	
	/**
	 * 添加评论
	 * @param handler
	 * @param sender
	 * @param healthPlanId
	 * @param stepId
	 * @param content
	 * @param from
	 * @return
	 */
	public BangkokRequest sendComment(BaseHttpResponseHandler handler, Context sender, String healthPlanId, String stepId, String content, String from) {
		RequestParams params = new RequestParams();
		params.put("action", "healthplan.addcomment");
		params.put("planid", healthPlanId);
		params.put("content", content);
		params.put("from", from);
		// As in getCommentList, stepid is only sent when it is non-null, which ties the comment to
		// one step of the plan.
		if (stepId != null) {
			params.put("stepid", stepId);
		}
		return BangkokRestClient.getInstance().createAndSendRequest(handler, sender, params);
		
	}
	
	/**
	 * 提交评价
	 * @param handler
	 * @param sender
	 * @param healthPlanId
	 * @param star
	 * @param content
	 * @return
	 */
	public BangkokRequest addEvaluation(BaseHttpResponseHandler handler, Context sender, String healthPlanId, int star, String content) {
		RequestParams params = new RequestParams();
		params.put("action", "healthplan.addevaluation");
		params.put("id", healthPlanId);
		// star is sent as text, so 4 becomes "4". Like the subscribe call, this one uses id for
		// the plan rather than planid.
		params.put("star", star + "");
		params.put("content", content);
		
		return BangkokRestClient.getInstance().createAndSendRequest(handler, sender, params);
	}
}
