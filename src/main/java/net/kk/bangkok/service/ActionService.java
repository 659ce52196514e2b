/*
 * Posts a status-bar notification when the service is started with an intent carrying "title",
 * "content" and a nonzero "id". The id is looked up as a StepInstanceEntity through DBLayer's DAO
 * session. The notification is shown only if that record exists and its notification flag is true.
 * Each path returns the superclass's onStartCommand result. Tapping the notification opens
 * ContainerActivityGroup with an extra marking it as coming from a health-plan notification.
 */
package net.kk.bangkok.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.util.Log;

import java.util.Calendar;

import net.kk.bangkok.R;
import net.kk.bangkok.activity.home.ContainerActivityGroup;
import net.kk.bangkok.application.ContextUtil;
import net.kk.bangkok.biz.DBLayer;
import net.kk.bangkok.dao.StepInstanceEntity;

public class ActionService extends Service {

	/**
	 * Every notify call uses this one id, so a new notification replaces the previous one from
	 * this service instead of stacking beside it.
	 */
	private static final int ID = 1;
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	/**
	 * Static counter shown only in the log line; it grows by one on each onStart call.
	 */
	private static int num = 0;
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		Log.e("ActionService", "Service New Message !" + (num++));
	}
	@SuppressWarnings("deprecation")
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The system can hand a null intent when it restarts a service, and then there is nothing
		// to show.
		if (intent==null){
			return super.onStartCommand(intent, flags, startId);
		}
		Notification mNotification = new Notification();
		// Ticker text and body both come from the "content" extra, so the tickerText null check
		// also covers content.
		String tickerText=intent.getStringExtra("content");
		String title = intent.getStringExtra("title");
		String content=intent.getStringExtra("content");
		// getLongExtra gives 0 when the extra is absent, so 0 means "no record" and is rejected
		// below.
		Long id=intent.getLongExtra("id",0);
		if (title==null||tickerText==null){
			return super.onStartCommand(intent, flags, startId);
		}else if (id==0){
			return super.onStartCommand(intent, flags, startId);
		}else{
			StepInstanceEntity stepInstanceEntity = DBLayer.getInstance().getDaoSession()
					.getStepInstanceEntityDao().load(id);
			// getNotification returns a Boolean that may be null; the null test comes first so
			// unboxing cannot throw, and null counts as off.
			if(stepInstanceEntity!=null&&stepInstanceEntity.getNotification()!=null&&stepInstanceEntity.getNotification()){
				long when = System.currentTimeMillis();
				Calendar calendar = Calendar.getInstance();
				// The shown timestamp is set 15 seconds ahead; for example, a start at 1,000,000
				// ms gives when = 1,015,000 ms.
				calendar.add(Calendar.SECOND, 15);
				when = calendar.getTimeInMillis();
				mNotification.icon = R.drawable.icon;
				mNotification.tickerText = tickerText;
				mNotification.when = when;
				mNotification.sound=Uri.parse("android.resource://" + getPackageName() + "/raw/dida");
				// FLAG_AUTO_CANCEL removes the notification from the status bar once the user taps
				// it.
				mNotification.flags = Notification.FLAG_AUTO_CANCEL;
				mNotification.defaults=Notification.DEFAULT_ALL;
				
				
				Intent mIntent = new Intent(ContextUtil.getInstance(), ContainerActivityGroup.class);
				mIntent.putExtra(ContainerActivityGroup.INTENT_EXTRA_IS_FROM_HEALTH_PLAN_NOTIFICATION, true);
				// With request code 0 and flags 0, an equal pending intent that already exists is
				// reused rather than created again.
				PendingIntent contentIntent = PendingIntent.getActivity(ContextUtil.getInstance(), 0, mIntent,
				0);
				mNotification.setLatestEventInfo(ContextUtil.getInstance(), title,
				content, contentIntent);
				NotificationManager nm = (NotificationManager) ContextUtil.getInstance()
				.getSystemService(Context.NOTIFICATION_SERVICE);
				nm.notify(ID, mNotification);
				return super.onStartCommand(intent, flags, startId);
			}else
				return super.onStartCommand(intent, flags, startId);


		}


    }

}
