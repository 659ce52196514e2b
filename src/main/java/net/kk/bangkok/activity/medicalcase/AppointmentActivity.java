/*
 * Shows one of three request forms and sends the user's note to the medical case module. The form
 * is chosen by the int extra "message": 1 books a doctor visit, 2 books an operation and 3 is
 * another question. The activity closes once the request succeeds. The type and the "id" extra are
 * read in switchUI and passed unchanged to additionalAsk.
 */
package net.kk.bangkok.activity.medicalcase;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import net.kk.bangkok.R;
import net.kk.bangkok.activity.BaseActivity;
import net.kk.bangkok.biz.BizLayer;
import net.kk.bangkok.biz.YaltaError;
import net.kk.bangkok.http.SimpleHttpResponseHandler;
import net.kk.bangkok.utils.KKHelper;

public class AppointmentActivity extends BaseActivity implements
		View.OnClickListener {

	private Button btn_up;
	private TextView tv_title;
	private TextView tv_describe;
	/**
	 * Form type from the intent; 0 when the extra is absent, in which case no form text is set and
	 * the layout's own text stays.
	 */
	private int type = 0;
	private String id;
	private EditText et;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_appointment);
		bindBackButton();
		setupView();
		addListener();
		// Must run after setupView, since each init method writes into the views found there.
		switchUI();
	}

	private void switchUI() {
		type = getIntent().getIntExtra("message", 0);
		id = getIntent().getStringExtra("id");
		switch (type) {
		case 1:
			initSeeDoctorView();
			break;
		case 2:
			initOperationView();
			break;
		case 3:
			initOtherView();
			break;
		default:
			break;
		}
	}

	private void initOtherView() {
		tv_describe
				.setText("亲爱的用户:\n如果您对本次咨询有任何疑问或者有其他想要咨询的内容，可以在下面留言。我们将会在一个工作日内对您进行回复。");
		btn_up.setText("提交");
		tv_title.setText("其他咨询");
	}

	private void initOperationView() {
		tv_describe
				.setText("KK的医师助理可以帮您推荐和对接不同级别的主刀医生，选择您满意的手术地点和医生。");
		btn_up.setText("立即申请");
		tv_title.setText("预约手术");
	}

	private void initSeeDoctorView() {
		tv_describe
				.setText("KK的医师助理可以帮您推荐和对接不同级别的看病医生，选择您满意的看病地点和医生。");
		btn_up.setText("立即申请");
		tv_title.setText("预约看病");
	}

	private void addListener() {
		btn_up.setOnClickListener(this);
	}

	private void setupView() {
		btn_up = (Button) findViewById(R.id.btn_up);
		tv_title = (TextView) findViewById(R.id.tvTitle);
		tv_describe = (TextView) findViewById(R.id.descripe);
		et = (EditText) findViewById(R.id.et_note);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_up:
			// Only whitespace counts as empty, but the note is sent as typed, without trimming.
			if (et.getText().toString().trim().length() > 0) {
				BizLayer.getInstance()
						.getMedicalcaseModule()
						.additionalAsk(this , type , id , et.getText().toString(),	new SimpleHttpResponseHandler() {
									@Override
									public void onSuccess() {
										// Shows the message the handler carries from the response
										// and closes the form; on failure the form stays open with
										// the note kept.
										KKHelper.showToast(getMsg());
										AppointmentActivity.this.finish();
									}

									@Override
									public void onFailure(YaltaError error) {
									}
								});
			}else{
				KKHelper.showToast("输入不能为空");
			}
			break;
		case R.id.btn_back:
			this.finish();
		default:
			break;
		}
	}
}
