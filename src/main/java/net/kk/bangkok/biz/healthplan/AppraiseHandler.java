/*
 * Parses the list in an appraisal response into new HealthPlanEntity objects using the health plan
 * module's parser, then passes them to onAppraiseList. Unlike HealthPlanListHandler, it neither
 * looks up nor saves plans in the database, so the results exist only in memory.
 */
package net.kk.bangkok.biz.healthplan;

import java.util.ArrayList;
import java.util.List;

import net.kk.bangkok.biz.BaseHttpResponseHandler;
import net.kk.bangkok.biz.BizLayer;
import net.kk.bangkok.biz.YaltaError;
import net.kk.bangkok.dao.HealthPlanEntity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class AppraiseHandler extends BaseHttpResponseHandler {

    private List<HealthPlanEntity> list;
    YaltaError error;

    @Override
    public void onGotData(JSONObject data) throws JSONException {
        JSONArray listModel = data.optJSONArray("list");
        // A fresh list is made for each response, so entities from an earlier call are not mixed
        // into this one's result.
        list = new ArrayList<HealthPlanEntity>();
        for (int i = 0; i < listModel.length(); i++) {
            HealthPlanEntity healthPlanEntity = new HealthPlanEntity();
            BizLayer.getInstance().getHealthPlanModule().parseHealthPlanWithModel(healthPlanEntity, listModel.getJSONObject(i));
            list.add(healthPlanEntity);
        }
        onAppraiseList(list, false);
    }

    /**
     * onGotData calls this with the plans of the response's list, parsed but not stored. It
     * always passes false for hasMore.
     */
    public abstract void onAppraiseList(List<HealthPlanEntity> healthPlanList, boolean hasMore);

    @Override
    public abstract void onGotDataFailed(YaltaError error);

}
