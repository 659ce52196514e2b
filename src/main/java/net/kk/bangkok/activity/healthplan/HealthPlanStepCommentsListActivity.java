/*
 * Lists the comments for one step of a health plan and lets the user post a new one. Both ids come
 * from the intent and scope the load and the send. A successful send clears the input and reloads
 * the whole list from the server, so the new comment appears through the normal load path.
 */
package net.kk.bangkok.activity.healthplan;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import net.kk.bangkok.R;
import net.kk.bangkok.activity.BaseActivity;
import net.kk.bangkok.adapter.HealthPlanCommentsListAdapter;
import net.kk.bangkok.biz.BizLayer;
import net.kk.bangkok.biz.YaltaError;
import net.kk.bangkok.biz.healthplan.CommentListHandler;
import net.kk.bangkok.dao.CommentEntity;
import net.kk.bangkok.http.SimpleHttpResponseHandler;
import net.kk.bangkok.utils.KKHelper;

public class HealthPlanStepCommentsListActivity extends BaseActivity {

    private ListView listView;

    private EditText etComment;
    private Button btnSend;
    /**
     * Set once in onCreate from the extras keys "healthPlanId" and "healthPlanStepId".
     */
    private String healthPlanId;
    private String healthPlanStepId;
    private HealthPlanCommentsListAdapter healthPlanCommentsListAdapter;
    private List<CommentEntity> commentsList;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_plan_step_comment_list);

        // bind back button
        bindBackButton();

        listView = (ListView) findViewById(R.id.listView);

        etComment = (EditText) findViewById(R.id.etComment);
        btnSend = (Button) findViewById(R.id.btnSend);
        btnSend.setOnClickListener(btnSendOnClickListener);

        Bundle bundle = getIntent().getExtras();
        healthPlanId = bundle.getString("healthPlanId");
        healthPlanStepId = bundle.getString("healthPlanStepId");

        commentsList = new ArrayList<CommentEntity>();
        healthPlanCommentsListAdapter = new HealthPlanCommentsListAdapter(this, commentsList);
        listView.setAdapter(healthPlanCommentsListAdapter);

        loadData();
    }

    /**
     * loadData
     */
    private void loadData() {
        progressDialog = KKHelper.showProgreeDialog(this);
        // Replaces the shown rows with the server's list; it runs at start and after each
        // successful send.
        BizLayer.getInstance().getHealthPlanModule().getCommentListOfHealthPlanStep(healthPlanId, healthPlanStepId, this, new CommentListHandler() {
            @Override
            public void onGotCommentPlanList(List<CommentEntity> list, int total, boolean isFromCache) {
                progressDialog.dismiss();
                // Clearing first keeps the reload after a send from repeating older rows.
                commentsList.clear();
                commentsList.addAll(list);
                healthPlanCommentsListAdapter.notifyDataSetChanged();
            }

            @Override
            public void onGotDataFailed(YaltaError error) {
                // On failure the rows already shown stay.
                progressDialog.dismiss();
            }
        });
    }

    private View.OnClickListener btnSendOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String comment = etComment.getText().toString();
            // The same fixed origin text is sent with every comment.
            String from = "中国";
            // Blank or whitespace-only input is ignored, with no request sent.
            if (comment.trim().length() > 0) {
                // The send's dialog is dismissed in its callback before loadData opens its own.
                progressDialog = KKHelper.showProgreeDialog(HealthPlanStepCommentsListActivity.this);
                BizLayer.getInstance().getHealthPlanModule().sendCommentOnHealthPlanIdAndStepId(healthPlanId, healthPlanStepId, comment, from, HealthPlanStepCommentsListActivity.this, new SimpleHttpResponseHandler() {
                    @Override
                    public void onSuccess() {
                        progressDialog.dismiss();
                        // The input is cleared only after the server accepts; on failure the text
                        // stays for a retry.
                        etComment.setText("");
                        loadData();
                    }

                    @Override
                    public void onFailure(YaltaError error) {
                        progressDialog.dismiss();
                    }
                });
            }
        }
    };

}
