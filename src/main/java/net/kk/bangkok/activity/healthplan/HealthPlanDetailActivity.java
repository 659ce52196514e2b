/*
 * Shows one health plan: a header with images, texts, subscriber count and subscribe state, plus a
 * two-tab area that lists either the plan's steps or its comments. The header is first filled from
 * the entity returned by the local createOrUpdateHealthPlan call. It is filled again when the
 * steps request succeeds and hands back a fresh entity. The segmented control switches tabs, and
 * each switch reloads that tab's data. The subscribe button decides whether to subscribe or
 * unsubscribe from the entity's current flag.
 */
package net.kk.bangkok.activity.healthplan;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import net.kk.bangkok.R;
import net.kk.bangkok.activity.BaseActivity;
import net.kk.bangkok.adapter.HealthPlanCommentsListAdapter;
import net.kk.bangkok.adapter.HealthPlanStepsListAdapter;
import net.kk.bangkok.biz.BizLayer;
import net.kk.bangkok.biz.YaltaError;
import net.kk.bangkok.biz.healthplan.CommentListHandler;
import net.kk.bangkok.biz.healthplan.HealthPlanDetailHanlder;
import net.kk.bangkok.biz.healthplan.HealthPlanModule;
import net.kk.bangkok.biz.healthplan.HealthPlanSubscribeHandler;
import net.kk.bangkok.dao.CommentEntity;
import net.kk.bangkok.dao.HealthPlanEntity;
import net.kk.bangkok.dao.HealthPlanStepEntity;
import net.kk.bangkok.utils.KKHelper;
import net.kk.yalta.ui.components.segmented.SegmentedRadioGroup;

public class HealthPlanDetailActivity extends BaseActivity {
    private static String TAG = "HealthPlanDetailsActivity";

    /**
     * Starts as the entity from createOrUpdateHealthPlan and is replaced in the steps request's
     * onSuccess; the header, the subscribe click and the comments tab all read whichever entity is
     * held at that moment.
     */
    private HealthPlanEntity healthPlanEntity;
    private String healthPlanId;
    private Button buttonSubscriber;

    private RelativeLayout stepsArea;
    private ListView stepsListView;
    /**
     * Both lists are handed to their adapters once and then refilled in place, so
     * notifyDataSetChanged is enough to show new rows without creating a new adapter.
     */
    private List<HealthPlanStepEntity> stepsList;
    private ListView commentsListView;
    private List<CommentEntity> commentsList;

    private HealthPlanStepsListAdapter healthPlanStepsListAdapter;
    private HealthPlanCommentsListAdapter healthPlanCommentsListAdapter;

    private TextView textTitle, textName, tv_plan_description;
    private TextView tvSubscibersCount;
    private SegmentedRadioGroup rankListSegment;

    private ImageView ivHeadImage;
    private ImageView imgHeadDoctor;
    /**
     * Each load stores its new dialog here, and the callbacks dismiss whatever dialog this field
     * holds when they run.
     */
    private ProgressDialog progressDialog;
    boolean onboolean = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_health_plan_detail);
        bindBackButton();
        textTitle = (TextView) findViewById(R.id.texttitle);
        textName = (TextView) findViewById(R.id.text_name);
        tv_plan_description = (TextView) findViewById(R.id.tv_plan_description);
        tvSubscibersCount = (TextView) findViewById(R.id.tvSubscibersCount);
        stepsListView = (ListView) findViewById(R.id.steps_list);
        commentsListView = (ListView) findViewById(R.id.comments_list);

        stepsArea = (RelativeLayout) findViewById(R.id.steps_area);
        imgHeadDoctor = (ImageView) findViewById(R.id.img_head_doctors);
        ivHeadImage = (ImageView) findViewById(R.id.ivHeadImage);
        rankListSegment = (SegmentedRadioGroup) findViewById(R.id.rank_list_segment);
        rankListSegment
                .setOnCheckedChangeListener(segementedControlOnCheckedChangeListener);

        buttonSubscriber = (Button) findViewById(R.id.buttonSubscriber);
        buttonSubscriber.setOnClickListener(subscribeButtonOnClickListender);

        stepsList = new ArrayList<HealthPlanStepEntity>();
        commentsList = new ArrayList<CommentEntity>();

        healthPlanCommentsListAdapter = new HealthPlanCommentsListAdapter(this, commentsList);
        commentsListView.setAdapter(healthPlanCommentsListAdapter);
        healthPlanStepsListAdapter = new HealthPlanStepsListAdapter(this, stepsList);
        stepsListView.setAdapter(healthPlanStepsListAdapter);

        // The caller must put the plan id in the extras under "healthPlanId", as the list screen
        // does.
        healthPlanId = getIntent().getExtras().getString("healthPlanId");
        healthPlanEntity = BizLayer.getInstance().getHealthPlanModule().createOrUpdateHealthPlan(healthPlanId);

        // The header is drawn from local data first so it is not blank while the network request
        // below runs; the steps tab is the one shown at start.
        configBaseUI();

        showStepsList();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Does nothing when no entity is held; otherwise it can be called again and overwrites every
     * header field.
     */
    private void configBaseUI() {
        if (healthPlanEntity != null) {

            Log.d(TAG, "this.healthPlanEntity.imageurl" + healthPlanEntity.getImageurl());
            ImageLoader.getInstance().displayImage(healthPlanEntity.getImageurl(), ivHeadImage);
            ImageLoader.getInstance().displayImage(healthPlanEntity.getNamingimg(), imgHeadDoctor);

            textTitle.setText(healthPlanEntity.getNamingtext());
            textName.setText(healthPlanEntity.getTitle());
            tv_plan_description.setText("计划简介\n" + healthPlanEntity.getDescription());

            // For example, a booking count of 12 shows "12人已订阅", while 0 or a negative count
            // leaves the text empty.
            if (healthPlanEntity.getBookingnum() > 0) {
                tvSubscibersCount.setText(healthPlanEntity.getBookingnum()
                        + "人已订阅");
            } else {
                tvSubscibersCount.setText("");
            }
            // The flag is a Boolean, so null is handled the same as false.
            if (healthPlanEntity.getIssubscript() != null
                    && healthPlanEntity.getIssubscript()) {
                buttonSubscriber.setText("已订阅");
            } else {
                buttonSubscriber.setText("未订阅");
            }
        }
    }

    View.OnClickListener subscribeButtonOnClickListender = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int type;
            // The request type is the opposite of the current state: a plan flagged true gets an
            // unsubscribe request, and false or null gets a subscribe request.
            if (healthPlanEntity.getIssubscript() != null
                    && healthPlanEntity.getIssubscript()) {
                type = HealthPlanModule.SUBSCRIBE_TYPE_UNSUBSCRIBE;
            } else {
                type = HealthPlanModule.SUBSCRIBE_TYPE_SUBSCRIBE;
            }

            BizLayer.getInstance().getHealthPlanModule()
                    .getTakeHealth(type, healthPlanEntity,
                            HealthPlanDetailActivity.this, new HealthPlanSubscribeHandler() {
                                //订阅计划访问成功
                                @Override
                                public void onSubscribeOK() {
                                    Toast.makeText(HealthPlanDetailActivity.this, "订阅计划访问成功", 1000).show();
                                    buttonSubscriber.setText("已订阅");
                                }

                                @Override
                                public void onGotDataFailed(YaltaError error) {
                                    Toast.makeText(HealthPlanDetailActivity.this, "订阅计划访问失败", 1000).show();
                                    // The plan keeps the state it had before the failed request.
                                    buttonSubscriber.setText(type == HealthPlanModule.SUBSCRIBE_TYPE_UNSUBSCRIBE ? "已订阅" : "未订阅");
                                }

                                //取消订阅
                                @Override
                                public void onUnSubscribeOK() {
                                    // Only the label changes here, and no toast is shown.
                                    buttonSubscriber.setText("未订阅");

                                }
                            });
        }
    };

    RadioGroup.OnCheckedChangeListener segementedControlOnCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Only this control's checks are handled; any checked id other than the two buttons
            // leaves the view unchanged.
            if (group == rankListSegment) {
                if (checkedId == R.id.button_one) {
                    showStepsList();
                } else if (checkedId == R.id.button_two) {
                    showCommentsList();
                }
            }
        }
    };

    // get steps by healthPlanId and UI
    protected void showStepsList() {

        // The steps area is shown and the comments list is hidden before the reply arrives, so the
        // tab switches at once.
        progressDialog = KKHelper.showProgreeDialog(this);
        stepsArea.setVisibility(View.VISIBLE);
        commentsListView.setVisibility(View.GONE);

        // Steps come back embedded in a full plan entity from the user module's choisePlan, keyed
        // by the id from the intent rather than by the held entity.
        BizLayer.getInstance().getUserModule().choisePlan(healthPlanId, this, new HealthPlanDetailHanlder() {
            @Override
            public void onSuccess(HealthPlanEntity healthPlanEntity) {
                progressDialog.dismiss();
                // Storing the fresh entity lets later subscribe clicks and the comments tab act on
                // the server's state.
                HealthPlanDetailActivity.this.healthPlanEntity = healthPlanEntity;
                configBaseUI();
                // Clearing first stops rows from being duplicated when the user returns to the
                // steps tab and the list reloads.
                stepsList.clear();
                stepsList.addAll(healthPlanEntity.getStepList());
                healthPlanStepsListAdapter.notifyDataSetChanged();
            }
            @Override
            public void onGotDataFailed(YaltaError error) {
                // On failure the previous rows and header stay as they were.
                progressDialog.dismiss();
            }
        });
    }

    // get comments by healthPlanId and UI
    protected void showCommentsList() {
        // Without an entity nothing happens: no dialog appears and the tabs do not switch.
        if (healthPlanEntity != null) {
            progressDialog = KKHelper.showProgreeDialog(this);
            stepsArea.setVisibility(View.GONE);
            commentsListView.setVisibility(View.VISIBLE);

            // The request uses the held entity's id, not the healthPlanId field.
            BizLayer.getInstance().getHealthPlanModule().getCommentListOfHealthPlan(healthPlanEntity.getHealthPlanId(), this, new CommentListHandler() {
                @Override
                public void onGotCommentPlanList(List<CommentEntity> list, int total, boolean isFromCache) {
                    progressDialog.dismiss();
                    // the adapter holds commentsList, so refill it in place
                    commentsList.clear();
                    // A null list leaves the comments tab empty after the clear.
                    if (list != null) {
                        commentsList.addAll(list);
                    }
                    healthPlanCommentsListAdapter.notifyDataSetChanged();
                }

                @Override
                public void onGotDataFailed(YaltaError error) {
                    progressDialog.dismiss();

                }
            });

        }
    }

}
