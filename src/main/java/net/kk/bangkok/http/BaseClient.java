package net.kk.bangkok.http;

import android.content.Context;

import com.loopj.android.http.RequestParams;

import net.kk.bangkok.biz.BaseHttpResponseHandler;

/**
 * 处理 Base 模块的 API 
 *
 */
public class BaseClient {
	
	/**
	 * Created lazily on the first call to getInstance(); later calls return the instance already
	 * stored here.
	 */
	private static volatile BaseClient singleton; 
	
	public static BaseClient getInstance() {
		if (singleton == null) {
			synchronized (BaseClient.class) {
				if (singleton == null) {
					singleton = new BaseClient();
				}
			}
		}
		return singleton;
	}

	private BaseClient() {
	}
	
	/**
	 * 客户端登陆
	 * @param sender
	 * @param responseHandler
	 * @param account
	 * @param password
	 * @return
	 */
	public BangkokRequest login(final Context sender, BaseHttpResponseHandler responseHandler,  
			String account, String password) {
		RequestParams params = new RequestParams();
		params.put("action", "base.signin");
		params.put("account", account);
		params.put("password", password);
		
		// Uses the three-argument overload. The SNS sign-in, register and bind calls below pass an
		// extra true.
		return BangkokRestClient.getInstance().createAndSendRequest(responseHandler, sender, params);
	}
	
	/**
	 * 更新推送设置
	 * @param sender
	 * @param handler
	 * @param allowReplyNotify 是否允许回复提醒
	 * @param allowPlanNotify 是否允许计划提醒
	 * @param isAllowSound 是否允许声音
	 * @param isAllowVibrate 是否允许震动
	 * @return
	 */
	public BangkokRequest setNotifyStatus(final Context sender, 
			BaseHttpResponseHandler handler, Boolean allowReplyNotify, Boolean allowPlanNotify, 
			Boolean isAllowSound, Boolean isAllowVibrate) {
		RequestParams params = new RequestParams();
		params.put("action", "base.updatenotifysettings");
		// allowReplyNotify and allowPlanNotify are unboxed here, so passing null throws
		// NullPointerException. true is sent as "1" and false as "0".
		params.put("replynotify", allowReplyNotify ? "1" : "0");
		params.put("plannotify", allowPlanNotify ? "1" : "0");
		
		// 1: 无声音无震动, 2: 声音和震动, 3: 仅声音, 4: 仅震动
		int notifyType;
		if (isAllowSound) {
			if (isAllowVibrate) {
				notifyType = 2;
			} else {
				notifyType = 3;
			}
		} else {
			if (isAllowVibrate) {
				notifyType = 4;
			} else {
				notifyType = 1;
			}
		}
		
		// Sent as the decimal text of the code, for example "2".
		params.put("notifytype", notifyType + "");
		
		// This is the only call in this class that goes through createAndSendRequestWithPost.
		return BangkokRestClient.getInstance().createAndSendRequestWithPost(
				handler, sender, params);
	}
	
	/**
	 * 读取提醒设置
	 * 
	 * @param sender
	 * @param handler
	 * @return
	 */
	public BangkokRequest getNotifySetting(final Context sender, 
			BaseHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("action","base.getnotifysettings");
		
		return BangkokRestClient.getInstance().createAndSendRequest(handler, 
				sender, params);
	}
	
	/**
	 * 绑定推送ID到服务器
	 * @param sender
	 * @param handler
	 * @param baid 百度推送AppID
	 * @param buid 百度推送UserId
	 * @param bcid 百度推送ChannelId
	 * @return
	 */
	public BangkokRequest bindPushInfo(final Context sender, 
			BaseHttpResponseHandler handler, String baid, String buid, String bcid) {
		RequestParams params = new RequestParams();
		params.put("action", "base.bindpushinfo");
		params.put("baid", baid); 
		params.put("buid", buid);
		params.put("bcid", bcid);
		
		return BangkokRestClient.getInstance().createAndSendRequest(handler, sender, params);
	}
	
	/**
	 * 使用第三方登录
	 * @param sender
	 * @param responseHandler
	 * @param openId
	 * @param platform
	 * @return
	 */
	public BangkokRequest signinFromSns(final Context sender, BaseHttpResponseHandler responseHandler, 
			String openId, String platform) {
		RequestParams params = new RequestParams();
		params.put("action", "base.signinfromsns");
		params.put("openid", openId);
		params.put("platform", platform);
		
		// The fourth argument true is the same one passed by registerFromSns and snsBind.
		return BangkokRestClient.getInstance().createAndSendRequest(responseHandler, sender, params, true);
	}
	
	/**
	 * 第三方注册接口
	 * @param sender
	 * @param responseHandler
	 * @param openId
	 * @param platform
	 * @param nickName
	 * @param header
	 * @param account
	 * @param password
	 * @return
	 */
	public BangkokRequest registerFromSns(final Context sender, BaseHttpResponseHandler responseHandler, 
			String openId, String platform, String nickName, String header, String account, String password) {
		RequestParams params = new RequestParams();
		params.put("action", "base.registerfromsns");
		params.put("openid", openId);
		params.put("platform", platform);
		params.put("nickname", nickName);
		// The header argument is sent under the avatarurl key.
		params.put("avatarurl", header);
		params.put("account", account);
		params.put("password", password);
		
		return BangkokRestClient.getInstance().createAndSendRequest(responseHandler, sender, params, true);
	}
	
	/**
	 * 绑定第三方登录账号到用户账号
	 * @param sender
	 * @param responseHandler
	 * @param openId
	 * @param platform
	 * @param account
	 * @param password
	 * @return
	 */
	public BangkokRequest snsBind(final Context sender, BaseHttpResponseHandler responseHandler, 
			String openId, String platform, String account, String password) {
		RequestParams params = new RequestParams();
		params.put("action", "base.snsbind");
		params.put("openid", openId);
		params.put("platform", platform);
		params.put("account", account);
		params.put("password", password);
		
		return BangkokRestClient.getInstance().createAndSendRequest(responseHandler, sender, params, true);
	}
	
	/**
	 * 检查验证码是否有效
	 * @param sender
	 * @param handler
	 * @param mobile
	 * @param code
	 * @param type
	 * @return
	 */
	public BangkokRequest checkVerifyCodeIsValid(final Context sender, BaseHttpResponseHandler handler, 
			String mobile, String code, int type) {
		RequestParams params = new RequestParams();
		params.put("action", "base.valicode");
		// type is sent as its decimal text. Its allowed values are not checked here.
		params.put("type", type + "");
		params.put("code", code);
		params.put("mobile", mobile);
		
		return BangkokRestClient.getInstance().createAndSendRequest(handler, 
				sender, params);
	}
	
	/**
	 * 请求发送重置密码的验证码到指定手机号码
	 * @param sender
	 * @param handler
	 * @param phone
	 * @return
	 */
	public BangkokRequest sendVerifyCodeForResetPassword(final Context sender,
			BaseHttpResponseHandler handler, String phone) {
		RequestParams params = new RequestParams();
		params.put("action", "base.getpwdcode");
		params.put("mobile", phone);
		return BangkokRestClient.getInstance().createAndSendRequest(handler, sender, params);
	}
	
	/**
	 * 重置用户密码
	 * @param sender
	 * @param handler
	 * @param pwd
	 * @param userId
	 * @param mobile
	 * @param verifyCode
	 * @return
	 */
	public BangkokRequest resetPasswordWithVerifyCode(final Context sender,
			BaseHttpResponseHandler handler, String pwd, String userId,
			String mobile, String verifyCode) {
		RequestParams params = new RequestParams();
		params.put("action", "base.setnewpassword");
		// Keys are independent of argument order, so pwd goes under password and verifyCode under
		// code.
		params.put("userid", userId);
		params.put("password", pwd);
		params.put("code", verifyCode); 
		params.put("mobile", mobile);
		return BangkokRestClient.getInstance().createAndSendRequest(handler, sender, params);
	}
}
