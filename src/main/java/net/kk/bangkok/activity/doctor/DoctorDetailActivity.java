/*
 * Shows one doctor's profile. onCreate binds the views, reads the doctor id from the launching
 * intent and starts an asynchronous detail request through the doctor module. The callback stores
 * the returned DoctorEntity in doctorEntity, and configUI copies its fields into the views. The
 * same field supplies the QR code link when the QR row is tapped. Until the callback succeeds,
 * doctorEntity stays null, so configUI and the QR click both do nothing before then.
 */
package net.kk.bangkok.activity.doctor;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import net.kk.bangkok.R;
import net.kk.bangkok.activity.BaseActivity;
import net.kk.bangkok.biz.BizLayer;
import net.kk.bangkok.biz.YaltaError;
import net.kk.bangkok.biz.doctor.DoctorDetailHandler;
import net.kk.bangkok.dao.DoctorEntity;
import net.kk.bangkok.utils.KKHelper;

public class DoctorDetailActivity extends BaseActivity implements
        View.OnClickListener {

    /**
     * Intent extra key under which callers must pass the doctor id; onCreate reads it with no
     * fallback.
     */
    public static String EXTRA_KEY_DOCTOR_ID = "doctorId";

    private ProgressDialog progressDialog;

    private String doctorId;

    private ImageView ivAvatar;

    private TextView tvDoctorName, tvCareer, tvTitle, tvHosptal, tvDepartment,
            tvSpecial, tvRank, tvUsefull, tvSolvednum, tvIsLeader,
            tvDoctorTeamName, tvDoctorToken;

    private TableRow trResolved, trReviews,trQRCode;

    /**
     * Null until the detail request succeeds; each place that uses it checks for null first.
     */
    private DoctorEntity doctorEntity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_detail);
        bindBackButton();
        setupView();
        addListener();

        // getExtras() is used without a null check, so this activity must be started with an
        // intent carrying EXTRA_KEY_DOCTOR_ID.
        Bundle bundle = getIntent().getExtras();
        doctorId = bundle.getString(EXTRA_KEY_DOCTOR_ID);

        // The request is sent only after setupView, because its callback fills the views found
        // there.
        loadDoctorDetail();
    }

    private void addListener() {
        trResolved.setOnClickListener(this);
        trReviews.setOnClickListener(this);
        trQRCode.setOnClickListener(this);
    }

    private void setupView() {
        this.tvDoctorName = (TextView) findViewById(R.id.tvDoctorName);// 姓名
        this.tvCareer = (TextView) findViewById(R.id.doctor_detail_career);// 职务
        this.tvTitle = (TextView) findViewById(R.id.doctor_detail_title);// 职称
        this.tvHosptal = (TextView) findViewById(R.id.doctor_detail_hospital);// 医院
        this.tvDoctorTeamName = (TextView) findViewById(R.id.doctor_detail_teamName);// 团队名称
        this.tvDepartment = (TextView) findViewById(R.id.doctor_detail_department);// 科室
        this.tvSpecial = (TextView) findViewById(R.id.doctor_detail_special);// 擅长
        this.tvRank = (TextView) findViewById(R.id.tvBadge);// 排名
        this.ivAvatar = (ImageView) findViewById(R.id.doctor_detail_avatar);
        this.tvUsefull = (TextView) findViewById(R.id.doctor_detail_usefulnum);// 有用
        this.tvSolvednum = (TextView) findViewById(R.id.doctor_detail_solvednum);// 解决
        this.tvIsLeader = (TextView) findViewById(R.id.tvDoctorCapton);
        trResolved = (TableRow) findViewById(R.id.trResolved);
        trReviews = (TableRow) findViewById(R.id.trReviews);
        this.tvDoctorToken = (TextView) findViewById(R.id.tvDoctorToken);
        trQRCode = (TableRow) findViewById(R.id.trQRCode);
    }

    private void configUI() {
        if (doctorEntity != null) {
            this.tvDoctorName.setText(doctorEntity.getName());
            // Appending "" selects the CharSequence overload of setText; if the getter returns a
            // number, passing it bare would be read as a string resource id. The counts below do
            // the same.
            this.tvCareer.setText(doctorEntity.getCareer() + "");
            this.tvDepartment.setText(doctorEntity.getDepartmentName());
            // A hospital name equal to the literal text "null" is shown as an empty field instead.
            this.tvHosptal
                    .setText("null".equals(doctorEntity.getHospitalName()) ? ""
                            : doctorEntity.getHospitalName());
            this.tvSolvednum.setText(doctorEntity.getSolvedNum() + "");
            this.tvSpecial.setText(doctorEntity.getSpecial());
            this.tvTitle.setText(doctorEntity.getTitle());
            this.tvUsefull.setText(doctorEntity.getUsefulNum() + "");
            // Universal Image Loader fetches the avatar asynchronously from the image URL and
            // places it into ivAvatar.
            ImageLoader.getInstance().displayImage(doctorEntity.getImg(),
                    ivAvatar);
            this.tvDoctorTeamName.setText(doctorEntity.getTeamName());
            this.tvRank.setText(doctorEntity.getRank() + "");
            // The leader badge is shown only for leaders and is removed from the layout for
            // everyone else.
            if (doctorEntity.getIsLeader()) {
                this.tvIsLeader.setVisibility(View.VISIBLE);
            } else {
                this.tvIsLeader.setVisibility(View.GONE);
            }

            tvDoctorToken.setText(doctorEntity.getIdCode() + "");
        }
    }

    private void loadDoctorDetail() {
        // The dialog is dismissed in both callbacks, so it closes whether the request succeeds or
        // fails; on failure the views keep their layout defaults.
        progressDialog = KKHelper.showProgreeDialog(this);
        BizLayer.getInstance().getDoctorModule()
                .getDoctorDetail(doctorId, this, new DoctorDetailHandler() {

                    @Override
                    public void onGotDoctorDetail(DoctorEntity doctor) {
                        progressDialog.dismiss();
                        doctorEntity = doctor;
                        configUI();
                    }

                    @Override
                    public void onGotDataFailed(YaltaError err) {
                        progressDialog.dismiss();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            // Opens the QR screen with the doctor's QR code link and a fixed title; the tap is
            // ignored until the detail has loaded.
            case R.id.trQRCode:
                if(doctorEntity!=null){
                    Intent i = new Intent(this,DoctorQRCodeActivity.class);
                    i.putExtra(DoctorQRCodeActivity.EXTRA_CODE_NAVIGATE_URL,doctorEntity.getQrCode());
                    i.putExtra(DoctorQRCodeActivity.EXTRA_CODE_NAVIGATE_TITLE, "二维码");
                    startActivity(i);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Nothing is refreshed on resume; the detail is fetched once, in onCreate.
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
