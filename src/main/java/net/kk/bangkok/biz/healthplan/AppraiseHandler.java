package net.kk.bangkok.biz.healthplan;

import java.util.List;

import net.kk.bangkok.biz.BaseHttpResponseHandler;
import net.kk.bangkok.biz.YaltaError;
import net.kk.bangkok.dao.HealthPlanEntity;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AppraiseHandler extends BaseHttpResponseHandler {

    private List<HealthPlanEntity> list;
    YaltaError error;

    @Override
    public void onGotData(JSONObject data) throws JSONException {
        onAppraiseList(list, false);
        onGotDataFailed(error);
    }

    /**
     * onGotData calls this and then onGotDataFailed, in that order. It always passes false for
     * hasMore.
     */
    public abstract void onAppraiseList(List<HealthPlanEntity> healthPlanList, boolean hasMore);

    @Override
    public abstract void onGotDataFailed(YaltaError error);

}
