/*
 * Turns a health plan list response into stored HealthPlanEntity objects. Each item's plan is
 * obtained through the health plan module's createOrUpdateHealthPlan, filled by its parser and
 * saved with an update. The plans are then collected in response order for onGotHealthPlanList.
 */
package net.kk.bangkok.biz.healthplan;

import java.util.ArrayList;
import java.util.List;

import net.kk.bangkok.biz.BaseHttpResponseHandler;
import net.kk.bangkok.biz.BizLayer;
import net.kk.bangkok.biz.DBLayer;
import net.kk.bangkok.dao.HealthPlanEntity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class HealthPlanListHandler extends BaseHttpResponseHandler {

    private List<HealthPlanEntity> list;
    private Integer total;
    private Integer current;

    @Override
    public void onGotData(JSONObject data) throws JSONException {
        total = data.optInt("total");
        current = data.optInt("current");

        JSONArray listModel = data.optJSONArray("list");

        list = new ArrayList<>();

        for (int i = 0; i < listModel.length(); i++) {
            JSONObject planModel = listModel.getJSONObject(i);
            String id = planModel.optString("id");

            HealthPlanEntity healthPlanEntity = BizLayer.getInstance().getHealthPlanModule().createOrUpdateHealthPlan(id);
            BizLayer.getInstance().getHealthPlanModule().parseHealthPlanWithModel(healthPlanEntity, planModel);
            // Each plan is saved as soon as it is parsed, so the items before one that makes
            // getJSONObject throw stay stored.
            DBLayer.getInstance().getDaoSession().getHealthPlanEntityDao().update(healthPlanEntity);

            list.add(healthPlanEntity);
        }
        // hasMore is always false, and total and current are not passed on.
        onGotHealthPlanList(list,false);

    }

    public abstract void onGotHealthPlanList(List<HealthPlanEntity> healthPlanList, boolean hasMore);

}
