/*
 * Handles a health plan detail response by syncing the plan and its steps into the local database,
 * then calling onSuccess with the updated entity. A response without an id is reported through
 * onGotDataFailed instead, and nothing is written. The plan entity comes from the health plan
 * module's createOrUpdateHealthPlan and is filled by its shared parser. After that the steps are
 * rebuilt and the plan row is updated.
 */
package net.kk.bangkok.biz.healthplan;

import net.kk.bangkok.biz.BaseHttpResponseHandler;
import net.kk.bangkok.biz.BizLayer;
import net.kk.bangkok.biz.DBLayer;
import net.kk.bangkok.biz.YaltaError;
import net.kk.bangkok.dao.HealthPlanEntity;
import net.kk.bangkok.dao.HealthPlanStepEntity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class HealthPlanDetailHanlder extends BaseHttpResponseHandler {
    @Override
    public void onGotData(JSONObject data) throws JSONException {

        String id = data.optString("id");

        //fail
        if (id == null || id.length() == 0) {
            YaltaError error = new YaltaError();
            error.setYaltaMessage("返回结果为空");
            onGotDataFailed(error);
        }
        //success
        else {

            HealthPlanEntity healthPlanEntity = BizLayer.getInstance().getHealthPlanModule().createOrUpdateHealthPlan(id);
            BizLayer.getInstance().getHealthPlanModule().parseHealthPlanWithModel(healthPlanEntity, data);
            JSONArray stepsModel = data.optJSONArray("steps");

            // Steps are replaced, not merged: the stored steps are deleted and the list emptied
            // before the response's steps are added.
            DBLayer.getInstance().getDaoSession().getHealthPlanStepEntityDao().deleteInTx(healthPlanEntity.getStepList());
            healthPlanEntity.getStepList().clear();
            // With no steps array, the plan keeps an empty step list after the deletion above.
            if(stepsModel!=null) {
                for (int i = 0; i < stepsModel.length(); i++) {
                    JSONObject stepModel = stepsModel.getJSONObject(i);

                    String stepId = stepModel.optString("id");

                    HealthPlanStepEntity healthPlanStepEntity = new HealthPlanStepEntity();
                    healthPlanStepEntity.setStepId(stepId);
                    healthPlanStepEntity.setText(stepModel.optString("text"));
                    healthPlanStepEntity.setItemType(stepModel.optInt("itemType"));
                    // The foreign key is the plan entity's own database id from getId(), not the
                    // server id string read above.
                    healthPlanStepEntity.setHealthPlanIdAsFKOnHealthPlanStep(healthPlanEntity.getId());
                    // Every detail load inserts each step as a new row of the plan before adding it
                    // to the plan's list.
                    DBLayer.getInstance().getDaoSession().getHealthPlanStepEntityDao().insert(healthPlanStepEntity);
                    healthPlanEntity.getStepList().add(healthPlanStepEntity);
                }
            }
            // Saves the plan fields filled in by the parser; the steps were already written one by
            // one.
            DBLayer.getInstance().getDaoSession().getHealthPlanEntityDao().update(healthPlanEntity);

            onSuccess(healthPlanEntity);
        }
    }

    public abstract void onSuccess(HealthPlanEntity healthPlanEntity);


}
