/*
 * Applies the server's reply to a subscribe or unsubscribe request to the local database, choosing
 * the branch by the type that HealthPlanModule.getTakeHealth set. A subscribe reply arrives as an
 * array of days and becomes one StepInstanceEntity per step, dated relative to today, plus one
 * closing entry. An unsubscribe reply arrives as an object and deletes the current user's steps
 * for the plan. The type and the plan must be set before a reply is handled, a logged-in account
 * is needed, and subclasses get onSubscribeOK or onUnSubscribeOK once the rows are written.
 */
package net.kk.bangkok.biz.healthplan;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import net.kk.bangkok.biz.BaseHttpResponseHandler;
import net.kk.bangkok.biz.BizLayer;
import net.kk.bangkok.biz.DBLayer;
import net.kk.bangkok.biz.YaltaError;
import net.kk.bangkok.dao.HealthPlanEntity;
import net.kk.bangkok.dao.StepInstanceEntity;
import net.kk.bangkok.dao.StepInstanceEntityDao;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class HealthPlanSubscribeHandler extends BaseHttpResponseHandler {
	/**
	 * 1:订阅，2:取消订阅。
	 */
	private int type;

	private HealthPlanEntity healthPlanEntity;

	public HealthPlanEntity getHealthPlanEntity() {
		return healthPlanEntity;
	}

	public void setHealthPlanEntity(HealthPlanEntity healthPlanEntity) {
		this.healthPlanEntity = healthPlanEntity;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	@Override
	public void onGotData(JSONObject data) throws JSONException {

		// A subscribe reply delivered as an object does nothing, and any type other than 1 takes
		// the unsubscribe path.
		if (this.getType() == HealthPlanModule.SUBSCRIBE_TYPE_SUBSCRIBE) {

		} else {
			// 1:从数据库中找到对应的数据，删除StepInstanceEntity
			List<StepInstanceEntity> list = DBLayer
					.getInstance()
					.getDaoSession()
					.getStepInstanceEntityDao()
					.queryBuilder()
					.where(StepInstanceEntityDao.Properties.HealthPlanIdAsFKOnStepInstance.eq(healthPlanEntity.getId()))
					.where(StepInstanceEntityDao.Properties.UserIdAsFKOnStepInstance.eq(BizLayer.getInstance()
							.getUserModule().getCurrentAccount().getId())).list();

			// Rows are matched on the plan's local key and the user's id, then deleted one at a
			// time.
			for (StepInstanceEntity stepInstanceEntity : list) {
				DBLayer.getInstance().getDaoSession().getStepInstanceEntityDao().delete(stepInstanceEntity);
			}

			// 2:修改healthPlanEntity订阅的值。
			healthPlanEntity.setIssubscript(false);

			// Called only after the deletes and the flag change have finished.
			onUnSubscribeOK();
		}

	}

	@Override
	public void onGotDataList(JSONArray data) throws JSONException {
		// Each day must carry a "list" array and each step a "content" object; without them the
		// opt getters return null and the loop fails. A JSONException thrown partway leaves the
		// rows inserted so far in place.
		if (this.getType() == HealthPlanModule.SUBSCRIBE_TYPE_SUBSCRIBE) {

			/**
			 * 把计划的每一天、每一步保存为StepInstanceEntity，
			 * 最后追加一个DayIndex为最后一天之后一天的“完成”节点。
			 */

			JSONArray dayInfoList = data;

			Calendar calendar = Calendar.getInstance();
			calendar.setTime(new Date());

			int theDayIndexOfLastDay = 0;
			for (int i = 0; i < dayInfoList.length(); i++) {
				JSONObject dayMap = dayInfoList.getJSONObject(i);

				// DayIndex=1 表示今天，之后的依次往后推。
				int dayIndex = dayMap.optInt("dayindex");

				if (dayIndex < 1)
					dayIndex = 1; // 第一个DAY，必须是TODAY。

				// The last element's dayindex is kept, not the largest one; for example, days 1,
				// 3, 2 put the closing entry on day 3.
				theDayIndexOfLastDay = dayIndex;

				calendar.setTime(new Date());
				// The day is today plus dayindex - 1 at the current time of day; for example,
				// dayindex 3 is two days ahead. The whole-day range in stepsOfHealPlanInDate still
				// matches it.
				calendar.add(Calendar.DAY_OF_MONTH, dayIndex - 1);

				JSONArray dayArray = dayMap.optJSONArray("list");
				for (int j = 0; j < dayArray.length(); j++) {
					JSONObject stepMap = dayArray.getJSONObject(j);

					String stepInstanceId = stepMap.optString("id");

					StepInstanceEntity stepInstanceEntity = new StepInstanceEntity();
					stepInstanceEntity.setStepInstanceId(stepInstanceId);
					stepInstanceEntity.setStepIndex(stepMap.optInt("stepindex"));
					stepInstanceEntity.setDayIndex(dayIndex);
					stepInstanceEntity.setType(stepMap.optInt("type"));
					stepInstanceEntity.setItemType(stepMap.optInt("itemtype"));

					stepInstanceEntity.setSubscribeDate(calendar.getTime());

					JSONObject content = stepMap.optJSONObject("content");
					stepInstanceEntity.setTitle(content.optString("title"));

					stepInstanceEntity.setItemTitle(content.optString("itemtitle"));
					stepInstanceEntity.setText(content.optString("text"));
					stepInstanceEntity.setAudiourl(content.optString("audiourl"));
					stepInstanceEntity.setVideourl(content.optString("videourl"));
					stepInstanceEntity.setKnowid(content.optString("knowid"));
					stepInstanceEntity.setTime1(content.optString("time1"));
					stepInstanceEntity.setTime2(content.optString("time2"));

					stepInstanceEntity.setHealthPlanEntity(healthPlanEntity);
					// The flag is set only inside this loop, so a reply with no steps leaves it
					// unchanged and writes just the closing entry with DayIndex 1.
					this.getHealthPlanEntity().setIssubscript(true);
					stepInstanceEntity.setUserAccountEntity(BizLayer.getInstance().getUserModule().getCurrentAccount());
					DBLayer.getInstance().getDaoSession().getStepInstanceEntityDao().insert(stepInstanceEntity);
				}
			}

			{
				StepInstanceEntity stepInstanceEntity = new StepInstanceEntity();

				stepInstanceEntity.setStepInstanceId("1");
				stepInstanceEntity.setStepIndex(0);

				stepInstanceEntity.setDayIndex(theDayIndexOfLastDay + 1);

				stepInstanceEntity.setType(8);
				stepInstanceEntity.setItemType(8);

				// The calendar still holds the date of the last processed day, so the closing
				// entry shares that date; for example, a last day of 3 gives DayIndex 4 but the
				// date two days ahead.
				stepInstanceEntity.setSubscribeDate(calendar.getTime());

				stepInstanceEntity.setTitle("\u606d\u559c\u4f60\u5b8c\u6210" + healthPlanEntity.getTitle());

				stepInstanceEntity.setItemTitle("\u8ba1\u5212\u597d\u4e0d\u597d\u7531\u4f60\u51b3\u5b9a");
				stepInstanceEntity.setText("\u8ba1\u5212\u597d\u4e0d\u597d\u7531\u4f60\u51b3\u5b9a");

				stepInstanceEntity.setHealthPlanEntity(healthPlanEntity);

				stepInstanceEntity.setFinished(true);

				stepInstanceEntity.setUserAccountEntity(BizLayer.getInstance().getUserModule().getCurrentAccount());
				DBLayer.getInstance().getDaoSession().getStepInstanceEntityDao().insert(stepInstanceEntity);
			}
			// Runs only after every step and the closing entry have been inserted.
			this.onSubscribeOK();
		}
	}

	@Override
	public abstract void onGotDataFailed(YaltaError error);

	public abstract void onSubscribeOK();

	public abstract void onUnSubscribeOK();

}
