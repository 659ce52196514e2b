/*
 * Lets the user rate and comment on the plan that a stored step instance belongs to, then marks
 * that step instance as commented. The step instance is looked up by the local id passed in the
 * intent.
 */
package net.kk.bangkok.activity.healthplan;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;

import net.kk.bangkok.R;
import net.kk.bangkok.activity.BaseActivity;
import net.kk.bangkok.biz.BizLayer;
import net.kk.bangkok.biz.YaltaError;
import net.kk.bangkok.dao.StepInstanceEntity;
import net.kk.bangkok.http.SimpleHttpResponseHandler;
import net.kk.bangkok.utils.KKHelper;

public class HealthPlanRatingActivity extends BaseActivity implements View.OnClickListener {

    private Button btnSubmit;
    private RatingBar ratingBar;
    private EditText etComment;
    /**
     * Read from the extras key "stepInstanceLocalId", where getLong gives 0 if the key is absent.
     */
    private Long stepInstanceLocalId;
    private StepInstanceEntity stepInstanceEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_plan_rating);

        bindBackButton();

        btnSubmit = (Button) findViewById(R.id.btnSubmit);
        btnSubmit.setOnClickListener(this);
        ratingBar = (RatingBar) findViewById(R.id.ratingBar);
        etComment = (EditText) findViewById(R.id.etComment);

        stepInstanceLocalId = getIntent().getExtras().getLong("stepInstanceLocalId");
        stepInstanceEntity = BizLayer.getInstance().getHealthPlanModule().stepInstanceEntityWithLocalId(stepInstanceLocalId);
        configUI();
    }

    private void configUI() {
    }

    @Override
    public void onClick(View v) {
        String comment = etComment.getText().toString();
        // The cast drops any fraction, so a rating of 3.5 is sent as 3.
        int starLevel = (int) ratingBar.getRating();
        // Blank or whitespace-only text makes the click do nothing, with no dialog and no message.
        if (comment.trim().length() > 0) {
            progressDialog = KKHelper.showProgreeDialog(this);

            // The rating is sent for the step instance's parent plan, not for the step.
            BizLayer.getInstance().getHealthPlanModule().ratingHealthPlan(stepInstanceEntity.getHealthPlanEntity().getHealthPlanId(), starLevel, comment, this, new SimpleHttpResponseHandler() {
                @Override
                public void onSuccess() {
                    progressDialog.dismiss();
                    KKHelper.showToast(getMsg());
                    // The step instance is marked "1" and saved with update() before the screen
                    // closes.
                    stepInstanceEntity.setFinishedComment("1");
                    stepInstanceEntity.update();
                    finish();
                }

                @Override
                public void onFailure(YaltaError error) {
                    progressDialog.dismiss();
                    // On failure the screen stays open and the typed comment is kept for another
                    // try.
                    KKHelper.showToast(getMsg());
                }
            });
        }
    }

    /**
     * progress dialog
     **/
    private ProgressDialog progressDialog;

}
