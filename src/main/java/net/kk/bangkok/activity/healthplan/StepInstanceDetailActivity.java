/*
 * Detail screen for one step instance, loaded by local id through the health plan module. The
 * check box writes the reminder flag, schedules or cancels the reminder, and saves the entity. The
 * finish button marks the step finished and saves it. The comments button opens the comment list
 * for the step's plan and step ids. Every change goes straight back to storage through the step
 * instance DAO's update.
 */
package net.kk.bangkok.activity.healthplan;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import net.kk.bangkok.R;
import net.kk.bangkok.activity.BaseActivity;
import net.kk.bangkok.biz.BizLayer;
import net.kk.bangkok.biz.DBLayer;
import net.kk.bangkok.dao.StepInstanceEntity;

/**
 * Shows one step instance of the user's plan, found by the local id in "stepInstanceLocalId".
 * The step can be marked done, its reminder turned on or off, and its comments opened.
 */
public class StepInstanceDetailActivity extends BaseActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {

    /**
     * Loaded once in onCreate and shared by both listeners, which change and save this same
     * object.
     */
    private StepInstanceEntity stepInstanceEntity;

    private TextView tvTitle, tvItemTitle, tvText;
    private CheckBox cbNotification;
    private Button btnFinish, btnComments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_step_instance_detail);
        bindBackButton();

        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvItemTitle = (TextView) findViewById(R.id.tvItemTitle);
        tvText = (TextView) findViewById(R.id.tvText);
        cbNotification = (CheckBox) findViewById(R.id.cbNotification);
        btnFinish = (Button) findViewById(R.id.btnFinish);
        btnFinish.setOnClickListener(this);
        btnComments = (Button) findViewById(R.id.btnComments);
        btnComments.setOnClickListener(this);

        // getExtras() is null when the intent carries no extras, and getLong gives 0 for a missing
        // key, so the lookup below then runs with id 0.
        long stepInstanceLocalId = getIntent().getExtras().getLong("stepInstanceLocalId");
        stepInstanceEntity = BizLayer.getInstance().getHealthPlanModule().stepInstanceEntityWithLocalId(stepInstanceLocalId);

        tvTitle.setText(stepInstanceEntity.getTitle());
        tvItemTitle.setText(stepInstanceEntity.getItemTitle());
        tvText.setText(stepInstanceEntity.getText());
        // A null flag counts as off. The listener is set afterwards, so showing the state
        // schedules nothing.
        cbNotification.setChecked(stepInstanceEntity.getNotification() != null && stepInstanceEntity.getNotification());
        cbNotification.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The flag is set before either branch, so the saved row always matches the box.
        stepInstanceEntity.setNotification(isChecked);
        if (isChecked) {
            // The reminder is for the day the step is planned on.
            stepInstanceEntity.setNotificationDate(stepInstanceEntity.getSubscribeDate());
            BizLayer.getInstance().getHealthPlanModule().addNotificationTask(stepInstanceEntity);
        } else {
            BizLayer.getInstance().getHealthPlanModule().cancelNotificationTask(stepInstanceEntity);
        }
        // Saved after scheduling or cancelling, so the stored flag and notification date reflect
        // the last toggle.
        DBLayer.getInstance().getDaoSession().getStepInstanceEntityDao().update(stepInstanceEntity);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnFinish:
                // Marking done saves and closes the screen at once; this screen has no way to undo
                // it.
                stepInstanceEntity.setFinished(true);
                DBLayer.getInstance().getDaoSession().getStepInstanceEntityDao().update(stepInstanceEntity);
                finish();
                break;
            case R.id.btnComments: {
                Intent intent = new Intent(this, HealthPlanStepCommentsListActivity.class);
                // The plan's id and this instance's step instance id are passed as healthPlanId
                // and healthPlanStepId.
                intent.putExtra("healthPlanId", stepInstanceEntity.getHealthPlanEntity().getHealthPlanId());
                intent.putExtra("healthPlanStepId", stepInstanceEntity.getStepInstanceId());
                startActivity(intent);
                break;
            }
            default:
                break;
        }
    }
}
