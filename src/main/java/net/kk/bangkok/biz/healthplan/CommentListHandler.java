/*
 * Converts a page of comments into CommentEntity objects tagged with the plan or step they belong
 * to, and passes them with the response's total to onGotCommentPlanList. setHealthPlanId, and
 * setStepId for step comments, must be called before the response arrives, because onGotData reads
 * them to choose each comment's domain and foreign key.
 */
package net.kk.bangkok.biz.healthplan;

import java.util.ArrayList;
import java.util.List;

import net.kk.bangkok.biz.BaseHttpResponseHandler;
import net.kk.bangkok.biz.YaltaError;
import net.kk.bangkok.dao.CommentEntity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class CommentListHandler extends BaseHttpResponseHandler {

    private List<CommentEntity> list;
    private Integer total;
    private Integer current;

    private String healthPlanId;
    private String stepId;

    @Override
    public void onGotData(JSONObject data) throws JSONException {
        total = data.optInt("total");
        current = data.optInt("current");

        JSONArray listModel = data.optJSONArray("list");

        list = new ArrayList<>();

        for (int i = 0; i < listModel.length(); i++) {

            JSONObject commentModel = listModel.getJSONObject(i);

            CommentEntity commentEntity = new CommentEntity();

            // No step id means plan comments, so fkId is the plan id alone. With a step, fkId
            // joins both ids, so plan "12" and step "3" give "12_3".
            if (stepId == null) {
                commentEntity.setCommentDomainType(HealthPlanModule.COMMENT_DOMAIN_TYPE_HEALPLAN);
                commentEntity.setFkId(healthPlanId);
            } else {
                commentEntity.setCommentDomainType(HealthPlanModule.COMMENT_DOMAIN_TYPE_HEALPLAN_STEP);
                commentEntity.setFkId(healthPlanId + "_" + stepId);
            }
            commentEntity.setComment(commentModel.optString("comment"));
            // The commenter's name comes from the "sign" key.
            commentEntity.setName(commentModel.optString("sign"));
            commentEntity.setDate(commentModel.optString("date"));
            list.add(commentEntity);
        }
        // hasMore is always false here, and only total is passed along.
        onGotCommentPlanList(list, total, false);

    }


    public String getHealthPlanId() {
        return healthPlanId;
    }

    public void setHealthPlanId(String healthPlanId) {
        this.healthPlanId = healthPlanId;
    }

    public String getStepId() {
        return stepId;
    }

    public void setStepId(String stepId) {
        this.stepId = stepId;
    }

    public abstract void onGotCommentPlanList(List<CommentEntity> commentList, int totalCount, boolean hasMore);

    @Override
    public abstract void onGotDataFailed(YaltaError error);

}
