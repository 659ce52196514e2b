/*
 * Gathers app-wide UI helpers in one lazily created instance. It opens activities and gates
 * screens behind a login check, which passes when BizLayer's user module has a current account.
 * Failing that check brings up an action sheet offering login or registration. It also posts
 * status-bar notifications. References to the home, right-hand and container activities are stored
 * by setters and read back by getters, and nothing here clears them.
 */
package net.kk.bangkok.ui;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import net.kk.bangkok.R;
import net.kk.bangkok.activity.home.ContainerActivityGroup;
import net.kk.bangkok.activity.home.HomePagerActivity;
import net.kk.bangkok.activity.home.RightActivity;
import net.kk.bangkok.activity.user.LoginActivity;
import net.kk.bangkok.activity.user.RegisterActivity;
import net.kk.bangkok.application.ContextUtil;
import net.kk.bangkok.biz.BizLayer;
import net.kk.ui.ActionSheet;

/**                                                                
 *                                                  
 * 类介绍：ui层的控制
 * 项目名称：BangKok 
 */
public class UILayer {
	
	/**
	 * 日志标签
	 */
	protected static final String tag = "UILayer";
	/**
	 * 内容上下文
	 */
	private Context context;
	
	/**
	 * Created by the first getInstance call and kept for the life of the process.
	 */
	private static UILayer singleton = null;
	/**
	 * 首页
	 */
	private HomePagerActivity homePagerActivity;
	/**
	 * 右边页
	 */
	private RightActivity rightActivity;
	/**
	 * 主内容
	 */
	private ContainerActivityGroup containerActivityGroup;
	
	/**
	 * The first call builds the instance, and later calls return the stored one once it is
	 * non-null.
	 */
	public static UILayer getInstance() {
		if (singleton == null) {
			synchronized (UILayer.class) {
				singleton = new UILayer();
			}
		}
		return singleton;
	}
	
	/**
	 * Instantiates a new UI layer.
	 *
	 */
	private UILayer() {
		// Captured once, in the constructor.
		context = ContextUtil.getInstance();
	}
	
	
	/**
	 * Starts the class with a plain explicit intent and no extra flags, so the caller should pass
	 * an activity context.
	 */
	public void openActivity(Context context, Class classActicity) {
		Intent intent = new Intent(context, classActicity);
		context.startActivity(intent);
	}
	
	/**
	 * A logged-out user is sent to LoginActivity, and nothing here opens the requested class after
	 * login.
	 */
	public void openActivityOrLogin(Context context, Class classActicity) {
		/**
		 * 判断用户是否有登录
		 */
		if (BizLayer.getInstance().getUserModule().getCurrentAccount() != null) {
			this.openActivity(context, classActicity);
		} else {
			Intent intent = new Intent(context, LoginActivity.class);
			context.startActivity(intent);
		}
	}
	
	/**
	 * Shoud pass login check.
	 *
	 * @return true, if successful
	 */
	public boolean shouldPassLoginCheck(Activity activity) {
		boolean result = false;
		if (BizLayer.getInstance().getUserModule().getCurrentAccount() != null) {
			result = true;
		} else {
			showActionSheetOfLogin(activity);
		}
		return result;
	}
	
	/**
	 * Show action sheet.
	 *
	 * @param activity the activity
	 */
	public void showActionSheetOfLogin(final Activity activity) {
		// A new sheet is built on each call, with one action that opens LoginActivity and one that
		// opens RegisterActivity, both started from the given activity.
		ActionSheet actionSheet = new ActionSheet(activity);
		actionSheet.addAction("登录", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				Intent intent = new Intent(activity, LoginActivity.class);
				activity.startActivity(intent);
			}
		
		});
		actionSheet.addAction("注册", new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				Intent it = new Intent(activity,RegisterActivity.class);
				activity.startActivity(it);
			}
    		
    	});
		actionSheet.show();
	}
	
	public ContainerActivityGroup getContainerActivityGroup() {
		return containerActivityGroup;
	}

	public void setContainerActivityGroup(ContainerActivityGroup containerActivityGroup) {
		this.containerActivityGroup = containerActivityGroup;
	}


	public HomePagerActivity getHomePagerActivity() {
		return homePagerActivity;
	}

	public void setHomePagerActivity(HomePagerActivity homePagerActivity) {
		this.homePagerActivity = homePagerActivity;
	}

	public RightActivity getRightActivity() {
		return rightActivity;
	}

	public void setRightActivity(RightActivity rightActivity) {
		this.rightActivity = rightActivity;
	}
	
	/**
	 * show notification
	 * @param contentText  提示内容
	 * @param notifyID  id
	 */
	public void showNotify(String contentText,int notifyID) {

		// Posts under the caller's notifyID, so reusing an id replaces the earlier notification
		// with that id.
		Notification mNotification = new Notification();
        // 设置属性值        
        mNotification.flags |= Notification.FLAG_AUTO_CANCEL;        
        // The DEFAULT_SOUND assignment further down overwrites this value, and that later value is
        // the one notify receives.
        mNotification.defaults = Notification.DEFAULT_ALL;        
        mNotification.when = System.currentTimeMillis();        
        //通知栏显示所用到的图标        
        mNotification.icon = R.drawable.icon;       
        // Ticker and body both show contentText.
        mNotification.tickerText = contentText;
        // 通知声音        
        mNotification.defaults = Notification.DEFAULT_SOUND;  
        
        // 创建一个启动其他Activity的Intent  		
        Intent intent = new Intent(ContextUtil.getInstance(), ContainerActivityGroup.class); 
        // SINGLE_TOP: if ContainerActivityGroup is already on top, that instance receives the
        // intent instead of a new one being created.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);  		
        //PendingIntent  作用是封装上面创建的Intent  
        mNotification.setLatestEventInfo(ContextUtil.getInstance(),"病了吗",contentText, PendingIntent.getActivity(ContextUtil.getInstance(), 0, intent, 0));  
        // 得到相应的通知管理器  
        NotificationManager mNotificationManager = (NotificationManager) ContextUtil.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);  
        // 发出状态栏通知  
        mNotificationManager.notify(notifyID, mNotification);  

    }
}
