/*
 * Shows a summary of one doctor team. onCreate binds the views and click listeners, reads the team
 * id from the launching intent and asks the doctor module for the team's detail. When the callback
 * delivers a TeamEntity, it is kept in teamEntity. configUI then writes its name, department,
 * speciality, counts, rank and image into the views. A progress dialog covers the request and is
 * dismissed on either outcome.
 */
package net.kk.bangkok.activity.doctor;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import net.kk.bangkok.R;
import net.kk.bangkok.activity.BaseActivity;
import net.kk.bangkok.biz.BizLayer;
import net.kk.bangkok.biz.YaltaError;
import net.kk.bangkok.biz.doctor.TeamDetailHandler;
import net.kk.bangkok.dao.TeamEntity;
import net.kk.bangkok.utils.KKHelper;

public class TeamDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Key for the team id extra; callers must set it, since onCreate reads it without a guard.
     */
    public static final String EXTRA_KEY_TEAM_ID = "teamId";
    private String teamId;

    private TextView tvTeamName;
    private TextView tvTeamDepartment;
    private TextView tvSpecialty;
    private TextView tvPatientsNum;
    private TextView tvMemberNum;
    private TextView tvSolvedNum;
    private TextView tvUsefulNum;
    private TextView tvBadge;
    private ImageView ivHead;
    private Button btnApply;

    private LinearLayout llPatientNum;
    private LinearLayout llMemberNum;
    private LinearLayout llSolvedNum;
    private LinearLayout llUsefulNum;

    private ProgressDialog progressDialog;
    /**
     * Null until onGotTeamDetail runs; configUI checks it before touching any view.
     */
    private TeamEntity teamEntity;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_detail);
        bindBackButton();

        tvTeamName = (TextView) findViewById(R.id.tvTeamName);
        tvTeamDepartment = (TextView) findViewById(R.id.tvTeamDepartment);
        tvSpecialty = (TextView) findViewById(R.id.tvSpecialty);
        tvPatientsNum = (TextView) findViewById(R.id.tvPatientsNum);
        tvMemberNum = (TextView) findViewById(R.id.tvMemberNum);
        tvSolvedNum = (TextView) findViewById(R.id.tvSolvedNum);
        tvUsefulNum = (TextView) findViewById(R.id.tvUsefulNum);
        tvBadge = (TextView) findViewById(R.id.tvBadge);
        ivHead = (ImageView) findViewById(R.id.ivDoctorHead);
        btnApply = (Button) findViewById(R.id.btnApply);
        btnApply.setOnClickListener(this);
        llPatientNum = (LinearLayout) findViewById(R.id.llPatientNum);
        llPatientNum.setOnClickListener(this);
        llMemberNum = (LinearLayout) findViewById(R.id.llMemberNum);
        llMemberNum.setOnClickListener(this);
        llSolvedNum = (LinearLayout) findViewById(R.id.llSolvedNum);
        llSolvedNum.setOnClickListener(this);
        llUsefulNum = (LinearLayout) findViewById(R.id.llUsefulNum);
        llUsefulNum.setOnClickListener(this);


        // The activity expects to be launched with extras containing EXTRA_KEY_TEAM_ID; the bundle
        // is not null-checked.
        Bundle bundle = getIntent().getExtras();
        teamId = bundle.getString(EXTRA_KEY_TEAM_ID);

        loadTeamDetail();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The back button finishes the activity.
            case R.id.btn_back:
                finish();
                break;
        }
    }

    private void configUI() {
        if (teamEntity != null) {
            this.tvTeamName.setText(teamEntity.getName());
            // The department name is shown after a fixed label prefix.
            this.tvTeamDepartment.setText("科室：" + teamEntity.getDepartmentName());
            this.tvSpecialty.setText(teamEntity.getSpeciality());
            // Appending "" turns each count into text, so setText takes the CharSequence overload
            // rather than treating a number as a resource id.
            this.tvPatientsNum.setText(teamEntity.getPatientsNum() + "");
            this.tvMemberNum.setText(teamEntity.getMemberNum() + "");
            this.tvSolvedNum.setText(teamEntity.getSolvedNum() + "");
            this.tvUsefulNum.setText(teamEntity.getUsefulNum() + "");
            // The team's rank goes into the badge view.
            this.tvBadge.setText(teamEntity.getRank() + "");
            // The head image is fetched asynchronously from the team's image URL.
            ImageLoader.getInstance().displayImage(teamEntity.getImg(), ivHead);
        }
    }


    private void loadTeamDetail() {
        // The dialog is shown before the request and dismissed first in each callback; a failure
        // leaves the views at their layout defaults.
        progressDialog = KKHelper.showProgreeDialog(this);
        BizLayer.getInstance().getDoctorModule().getTeamDetail(teamId, this, new TeamDetailHandler() {
            @Override
            public void onGotDataFailed(YaltaError err) {
                progressDialog.dismiss();
            }

            @Override
            public void onGotTeamDetail(TeamEntity team) {
                progressDialog.dismiss();
                teamEntity = team;
                configUI();
            }
        });
    }


    /**
     * Nothing is refreshed on resume; the data is loaded once in onCreate.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

}
