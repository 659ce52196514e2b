/*
 * Gathers the health-plan operations: it forwards list, comment, rating, subscription and
 * department requests to the HTTP clients with caller-supplied handlers, reads and creates plan,
 * comment and step rows through the DAO session, and schedules ActionService alarms through
 * AlarmManager. getTakeHealth loads a HealthPlanSubscribeHandler with the subscribe type and the
 * plan before the request is sent, and that handler later writes or deletes the step rows that
 * stepsOfHealPlanInDate reads. Plan comments are keyed by the plan id alone, and step comments by
 * the plan id and step id joined with an underscore, each under its own domain type. Per-step
 * alarms use the step's local id as the request code, so addNotificationTask and
 * cancelNotificationTask reach the same alarm.
 */
package net.kk.bangkok.biz.healthplan;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import net.kk.bangkok.application.ContextUtil;
import net.kk.bangkok.biz.BaseModule;
import net.kk.bangkok.biz.BizLayer;
import net.kk.bangkok.biz.DBLayer;
import net.kk.bangkok.dao.CommentEntity;
import net.kk.bangkok.dao.CommentEntityDao;
import net.kk.bangkok.dao.HealthPlanEntity;
import net.kk.bangkok.dao.HealthPlanEntityDao;
import net.kk.bangkok.dao.StepInstanceEntity;
import net.kk.bangkok.dao.StepInstanceEntityDao;
import net.kk.bangkok.http.AppraiseClient;
import net.kk.bangkok.http.BangkokRestClient;
import net.kk.bangkok.http.HealthPlanClient;
import net.kk.bangkok.http.SimpleHttpResponseHandler;
import net.kk.bangkok.service.ActionService;

import org.json.JSONObject;

/**
 * @desc 体检计划Module
 */

public class HealthPlanModule extends BaseModule {

	private final static int ID = 1;

	/**
	 * 评论所属的类型：1，表示STEP评论；2，表示HealthPlan的评论。
	 */
	public static int COMMENT_DOMAIN_TYPE_HEALPLAN_STEP = 1, COMMENT_DOMAIN_TYPE_HEALPLAN = 2;

	/**
	 * 该静态数字用于配合 getTakeHealth 的 type 参数（订阅和退订）。 1:订阅，2退订
	 */
	public static int SUBSCRIBE_TYPE_SUBSCRIBE = 1;
	public static int SUBSCRIBE_TYPE_UNSUBSCRIBE = 2;

	/**
	 * Created lazily and shared by startTicker and stopTicker, so stopping cancels the same
	 * repeating alarm that starting scheduled.
	 */
	PendingIntent mPendingIntent = null;
	AlarmManager mAlarmManager = null;

	@Override
	public void becomeActive() {

	}

	/*
	 * @brief 客户端主动刷新体检计划列表。
	 */
	public void getList(Context sender, HealthPlanListHandler handlder) {
		// Only forwards the request; the plan list reaches the caller through the handler and
		// nothing is stored here.
		HealthPlanClient.getInstance().getList(handlder, sender);
	}

	public void getAppraise(Context sender, AppraiseHandler handler) {
		AppraiseClient.getInstance().getAppraiseList(handler, sender);
	}

	public void getCommentListOfHealthPlan(String healthPlanId, Context sender, CommentListHandler handler) {
		// The ids are stored on the handler before the request is sent, so the handler holds them
		// when it processes the reply.
		handler.setHealthPlanId(healthPlanId);
		HealthPlanClient.getInstance().getCommentList(handler, sender, healthPlanId, null);
	}

	public void getCommentListOfHealthPlanStep(String healthPlanId, String stepId, Context sender,
			CommentListHandler handler) {
		handler.setHealthPlanId(healthPlanId);
		handler.setStepId(stepId);
		HealthPlanClient.getInstance().getCommentList(handler, sender, healthPlanId, stepId);
	}

	public void getTakeHealth(int type, HealthPlanEntity healthPlanEntity, Context sender,
			HealthPlanSubscribeHandler handler) {
		// The handler branches on this type when the reply is handled: 1 writes step rows, and any
		// other value deletes them. healthPlanEntity must be non-null because its server id is
		// read below.
		handler.setType(type);
		handler.setHealthPlanEntity(healthPlanEntity);
		HealthPlanClient.getInstance().getTakeHealth(handler, sender, type, healthPlanEntity.getHealthPlanId());
	}

	public void sendCommentOnHealthPlanIdAndStepId(String healthPlanId, String stepId, String content, String from,
			Context sender, SimpleHttpResponseHandler handler) {
		HealthPlanClient.getInstance().sendComment(handler, sender, healthPlanId, stepId, content, from);
	}

	public void ratingHealthPlan(String healthPlanId, int starLevel, String comment, Context sender,
			SimpleHttpResponseHandler handler) {
		HealthPlanClient.getInstance().addEvaluation(handler, sender, healthPlanId, starLevel, comment);
	}

	public void getDeptList(Context sender, DepartmentListHandler handler) {
		BangkokRestClient.getInstance().getDeptList(handler, sender);
	}

	/*
	 * 查找指定ID的HealthPlanEntity，不存在则创建并入库。
	 */
	public HealthPlanEntity createOrUpdateHealthPlan(String healthPlanId) {

		// Looks the plan up by its server id; if several rows match, the first one returned is
		// used.
		List<HealthPlanEntity> healthPlans = daoSession().getHealthPlanEntityDao().queryBuilder()
				.where(HealthPlanEntityDao.Properties.HealthPlanId.eq(healthPlanId)).list();

		HealthPlanEntity healthPlan = null;

		if (healthPlans.size() > 0) {
			healthPlan = healthPlans.get(0);
		} else {
			healthPlan = new HealthPlanEntity();
			healthPlan.setHealthPlanId(healthPlanId);
			// The insert runs at once, so the returned entity is already persisted; only its id is
			// set, and every other field keeps its default.
			daoSession().getHealthPlanEntityDao().insert(healthPlan);
		}

		return healthPlan;
	}

	/**
	 * 把服务器返回的计划数据填入HealthPlanEntity。
	 */
	public void parseHealthPlanWithModel(HealthPlanEntity healthPlanEntity, JSONObject planModel) {
		// The opt getters return defaults for missing keys ("" for strings, 0 for ints, false for
		// booleans), so an absent key overwrites the stored value rather than keeping it. Nothing
		// is written to the database here.
		healthPlanEntity.setTitle(planModel.optString("title"));
		// This replaces the id the entity may have been looked up by with the model's "id".
		healthPlanEntity.setHealthPlanId(planModel.optString("id"));
		healthPlanEntity.setBookingnum(planModel.optInt("bookingnum"));
		healthPlanEntity.setCommentnum(planModel.optInt("commentnum"));
		healthPlanEntity.setNamingtext(planModel.optString("namingtext"));
		healthPlanEntity.setNamingid(planModel.optString("namingid"));
		healthPlanEntity.setImg(planModel.optString("img"));
		healthPlanEntity.setNamingimg(planModel.optString("namingimg"));
		healthPlanEntity.setStarlevel(planModel.optInt("starlevel"));

		healthPlanEntity.setIssubscript(planModel.optBoolean("issubscript"));

		healthPlanEntity.setDescription(planModel.optString("description"));

		if (planModel.optString("imageurl") != null) {
			healthPlanEntity.setImageurl(planModel.optString("imageurl"));
		}
	}

	/**
	 * 返回该HealthPlanEntity所有的评论
	 */
	public List<CommentEntity> commentsOfHealPlan(HealthPlanEntity healthPlanEntity) {
		// Plan-level comments match on the plan id alone together with domain type 2.
		return daoSession().getCommentEntityDao().queryBuilder()
				.where(CommentEntityDao.Properties.FkId.eq(healthPlanEntity.getHealthPlanId()))
				.where(CommentEntityDao.Properties.CommentDomainType.eq(COMMENT_DOMAIN_TYPE_HEALPLAN)).list();
	}

	/**
	 * 返回该StepInstanceEntity所有的评论
	 */
	public List<CommentEntity> commentsOfHealPlanStep(StepInstanceEntity stepInstanceEntity) {

		// The step's plan entity must be set. For example, plan "12" and step "3" give the key
		// "12_3", which is matched together with domain type 1.
		String fkId = stepInstanceEntity.getHealthPlanEntity().getHealthPlanId() + "_"
				+ stepInstanceEntity.getStepInstanceId();
		return daoSession().getCommentEntityDao().queryBuilder().where(CommentEntityDao.Properties.FkId.eq(fkId))
				.where(CommentEntityDao.Properties.CommentDomainType.eq(COMMENT_DOMAIN_TYPE_HEALPLAN_STEP)).list();
	}

	/**
	 * 返回当前用户在某一日期的StepInstanceEntity；未登录时返回空列表。
	 */
	public List<StepInstanceEntity> stepsOfHealPlanInDate(Date date) {

		if (BizLayer.getInstance().getUserModule().getCurrentAccount() == null)
			return new ArrayList<StepInstanceEntity>();

		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);

		// The date is truncated to local midnight; for example, a time of 14:30 becomes
		// 00:00:00.000 on the same day.
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);

		// The start of the day is captured before the same calendar is moved to 23:59:59.999.
		// between is inclusive at both ends, in local time.
		Date startDate = (Date) calendar.getTime().clone();
		calendar.set(Calendar.HOUR_OF_DAY, 23);
		calendar.set(Calendar.MINUTE, 59);
		calendar.set(Calendar.SECOND, 59);
		calendar.set(Calendar.MILLISECOND, 999);

		Date endDate = (Date) calendar.getTime().clone();

		// The current account is read again here; this is reached only after the null check above.
		Long userAccountId = BizLayer.getInstance().getUserModule().getCurrentAccount().getId();

		return DBLayer.getInstance().getDaoSession().getStepInstanceEntityDao()
				.queryBuilder().where(StepInstanceEntityDao.Properties.UserIdAsFKOnStepInstance.eq(userAccountId))
				.where(StepInstanceEntityDao.Properties.SubscribeDate.between(startDate, endDate)).list();
	}

	/**
	 * 返回一个StepInstanceEntity
	 */
	public StepInstanceEntity stepInstanceEntityWithLocalId(Long stepInstanceLocalId) {
		// Matches on the local primary key, not the server step id; returns null when no row
		// exists.
		List<StepInstanceEntity> list = daoSession().getStepInstanceEntityDao().queryBuilder()
				.where(StepInstanceEntityDao.Properties.Id.eq(stepInstanceLocalId)).list();

		StepInstanceEntity stepInstance = null;
		if (list.size() > 0)
			stepInstance = list.get(0);

		return stepInstance;
	}

	/**
	 * 15秒后启动ActionService。
	 */
	public void buildNotificationTask() {
		android.app.AlarmManager am = (android.app.AlarmManager) ContextUtil.getInstance().getSystemService(
				Context.ALARM_SERVICE);

		Intent intent = new Intent(ContextUtil.getInstance(), ActionService.class);

		// With request code 0 and FLAG_CANCEL_CURRENT, an earlier pending intent for the same
		// service intent is cancelled and replaced, so only the latest call's alarm can start the
		// service.
		PendingIntent pi = PendingIntent.getService(ContextUtil.getInstance(), 0, intent,
				PendingIntent.FLAG_CANCEL_CURRENT);

		Calendar calendar = Calendar.getInstance();

		{// 15秒钟之后。
			calendar.add(Calendar.SECOND, 15);

			long longTime = calendar.getTimeInMillis();

			// RTC_WAKEUP uses wall-clock time and wakes the device when the alarm fires.
			am.set(AlarmManager.RTC_WAKEUP, longTime, pi);
		}
	}

	/**
	 * 10秒后通过ActionService发出该步骤的通知（不使用步骤的通知日期）。
	 */
	public void addNotificationTask(StepInstanceEntity stepInstanceEntity) {

		// All three checks must pass. The step must also have a local id, because its intValue
		// becomes the request code.
		if (null == stepInstanceEntity)
			return;

		if (null == stepInstanceEntity.getNotificationDate())
			return;

		if (null == stepInstanceEntity.getTitle())
			return;

		android.app.AlarmManager am = (android.app.AlarmManager) ContextUtil.getInstance().getSystemService(
				Context.ALARM_SERVICE);

		Intent intent = new Intent(ContextUtil.getInstance(), ActionService.class);

		intent.putExtra("title", "\u5065\u5eb7\u8ba1\u5212");

		intent.putExtra("content", stepInstanceEntity.getTitle());

		// FLAG_UPDATE_CURRENT below keeps the step's existing pending intent but swaps in these
		// extras, so a new title reaches the service.
		intent.putExtra("id", stepInstanceEntity.getId());

		// Each step has its own alarm slot: its local id is the request code.
		PendingIntent pi = PendingIntent.getService(ContextUtil.getInstance(), stepInstanceEntity.getId().intValue(), intent,
				PendingIntent.FLAG_UPDATE_CURRENT);

		Calendar calendar = Calendar.getInstance();

		{// 10秒钟之后。
			long longTime = stepInstanceEntity.getNotificationDate().getTime();
			calendar.add(Calendar.SECOND, 10);

			longTime = calendar.getTimeInMillis();

			// Setting an alarm with an equal pending intent replaces the step's earlier alarm
			// instead of adding a second one.
			am.set(AlarmManager.RTC_WAKEUP, longTime, pi);

			return;
		}
	}

	/**
	 * 取消由addNotificationTask设置的通知。
	 */
	public void cancelNotificationTask(StepInstanceEntity stepInstanceEntity) {

		// These guards mirror addNotificationTask, so a step that one of them skips is skipped
		// here as well; the step's id must be non-null.
		if (null == stepInstanceEntity)
			return;

		if (null == stepInstanceEntity.getNotificationDate())
			return;

		if (null == stepInstanceEntity.getTitle())
			return;

		android.app.AlarmManager am = (android.app.AlarmManager) ContextUtil.getInstance().getSystemService(
				Context.ALARM_SERVICE);

		Intent intent = new Intent(ContextUtil.getInstance(), ActionService.class);

		intent.putExtra("title", "\u5065\u5eb7\u8ba1\u5212");

		intent.putExtra("content", stepInstanceEntity.getTitle());

		// This intent carries no "id" extra. It still matches the step's alarm from
		// addNotificationTask, because matching ignores extras and the component and request code
		// are the same.
		PendingIntent pi = PendingIntent.getService(ContextUtil.getInstance(), stepInstanceEntity.getId().intValue(), intent,
				PendingIntent.FLAG_UPDATE_CURRENT);

		am.cancel(pi);
	}

	/**
	 * Schedules a repeating alarm for an implicit intent with the action
	 * "net.kk.bangkok.healthplan"; it does not target ActionService by class.
	 */
	private void startTicker() {
		if (null == mPendingIntent) {
			mPendingIntent = PendingIntent.getService(ContextUtil.getInstance(), 0, new Intent(
					"net.kk.bangkok.healthplan"), 0);
		}

		if (null == mAlarmManager) {
			mAlarmManager = (AlarmManager) ContextUtil.getInstance().getSystemService(Context.ALARM_SERVICE);
		}

		// Any earlier schedule for this pending intent is cleared before the repeating one is set.
		mAlarmManager.cancel(mPendingIntent);

		// The first delivery is due now, and later deliveries follow every 5000 ms.
		mAlarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), 5000, mPendingIntent);
	}

	private void stopTicker() {
		// Builds the same pending intent if it is missing, so the cancel matches the ticker even
		// when startTicker has not run on this instance.
		if (null == mPendingIntent) {
			mPendingIntent = PendingIntent.getService(ContextUtil.getInstance(), 0, new Intent(
					"net.kk.bangkok.healthplan"), 0);
		}

		if (null == mAlarmManager) {
			mAlarmManager = (AlarmManager) ContextUtil.getInstance().getSystemService(Context.ALARM_SERVICE);
		}

		mAlarmManager.cancel(mPendingIntent);
	}
}
