/*
 * Verify-code step of password recovery. It receives the mobile number in the "mobile" extra and
 * requests a reset code as soon as it opens. The confirm button is enabled only while the code
 * field holds exactly four characters. A 60-second CountDownTimer blocks resending after each
 * successful send and restores the resend button when it ends or the screen stops. Confirm checks
 * the code with the server, then forwards the number, the trimmed code and the user id from the
 * send reply to FindPasswordSetNewPasswordActivity.
 */
package net.kk.bangkok.activity.user;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import net.kk.bangkok.R;
import net.kk.bangkok.activity.BaseActivity;
import net.kk.bangkok.biz.BizLayer;
import net.kk.bangkok.biz.YaltaError;
import net.kk.bangkok.biz.user.FindPasswordSendVerifyCodeHandler;
import net.kk.bangkok.biz.user.VerfyCodeType;
import net.kk.bangkok.http.SimpleHttpResponseHandler;
import net.kk.bangkok.utils.KKHelper;

public class FindPasswordVerifyCodeActivity extends BaseActivity implements
		View.OnClickListener, TextWatcher {

	private EditText etCaptcha;
	private Button btnAgain, btnOk;
	private String phonenumber;
	private TextView tv_sendphonenumber, tv_title;

	private String password;
	private CountDownTimer time;
	private ProgressDialog progressDialog = null;
	/**
	 * Set by the send handler, so it stays null until a send succeeds. It is forwarded as the
	 * userid extra.
	 */
	private String mUserId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_password_verify_code);

		bindBackButton();
		// Must run before setupView(), which shows phonenumber, and before getCaptcha(), which
		// needs phonenumber and the timer created here.
		getInfo();
		setupView();
		addListener();
		// Confirm stays disabled until onTextChanged sees four characters.
		btnOk.setEnabled(false);
		// Shown before the first send. A successful send disables the button until the timer
		// finishes.
		btnAgain.setText("再次发送");
		getCaptcha();
	}

	private void getCaptcha() {
		progressDialog = KKHelper.showProgreeDialog(this);
		BizLayer.getInstance()
				.getUserModule()
				.sendVerifyCodeForResetPassword(phonenumber, this,
						new FindPasswordSendVerifyCodeHandler() {

							@Override
							public void sendVerifyCode(String userId) {
								progressDialog.dismiss();
								mUserId = userId;
								// The countdown starts only after a successful send, and resending
								// waits for it. On failure the timer is not started.
								btnAgain.setEnabled(false);
								time.start();

							}

							@Override
							public void onGotDataFailed(YaltaError error) {
								progressDialog.dismiss();
							}
						});

	}

	private void getInfo() {
		phonenumber = getIntent().getStringExtra("mobile");
		// Total of 60000 ms in 1000 ms steps. onTick shows whole seconds by integer division, so
		// 42500 ms left displays 42.
		time = new TimeCount(60000, 1000);
	}

	private void addListener() {
		btnAgain.setOnClickListener(this);
		btnOk.setOnClickListener(this);
		etCaptcha.addTextChangedListener(this);
	}

	private void setupView() {

		etCaptcha = (EditText) findViewById(R.id.etCaptcha);
		btnAgain = (Button) findViewById(R.id.btnsendagain);
		btnOk = (Button) findViewById(R.id.btn_ok);
		tv_sendphonenumber = (TextView) findViewById(R.id.tv_sendphonenumber);
		tv_sendphonenumber.setText(phonenumber);
		tv_title = (TextView) findViewById(R.id.tv_title);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btnsendagain:
			getCaptcha();
			break;
		case R.id.btn_ok:
			checkVerifyCodeAndGotoResetPasswordPage();
			break;
		default:
			break;
		}

	}

	private void checkVerifyCodeAndGotoResetPasswordPage() {
		if ((etCaptcha.getText() != null)
				&& ("".equals(etCaptcha.getText().toString().trim()))) {
			KKHelper.showToast("验证码不能为空");
		} else {
			progressDialog = KKHelper.showProgreeDialog(this);
			// The enable rule counts untrimmed characters but the check sends trimmed text. For
			// example, " 12 " enables confirm yet is sent as "12".
			BizLayer.getInstance()
					.getUserModule()
					.checkVerifyCodeIsValid(phonenumber,
							etCaptcha.getText().toString().trim(),
							VerfyCodeType.VERIFY_CODE_TYPE_RESET_PASSWORD,
							this, new SimpleHttpResponseHandler() {

								@Override
								public void onSuccess() {
									progressDialog.dismiss();
									KKHelper.showToast("验证码输入成功");
									Intent intent = new Intent(FindPasswordVerifyCodeActivity.this,
											FindPasswordSetNewPasswordActivity.class);
									intent.putExtra(FindPasswordSetNewPasswordActivity.EXTRA_KEY_MOBILE, phonenumber);
									intent.putExtra(FindPasswordSetNewPasswordActivity.EXTRA_KEY_VERIFY_CODE,
											etCaptcha.getText().toString().trim());
									intent.putExtra(FindPasswordSetNewPasswordActivity.EXTRA_KEY_USERID, mUserId);
									startActivity(intent);
									finish();
								}

								@Override
								public void onFailure(YaltaError error) {
									progressDialog.dismiss();
									KKHelper.showToast("验证码不对请重新输入");
								}
							});
		}

	}

	protected void finishRegisterResult() {
		Intent i = new Intent(this, FindPasswordVerifyCodeActivity.class);
		i.putExtra("account", phonenumber);
		startActivity(i);
		finish();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Runs on every edit: exactly four characters enable confirm, and three or five disable it
		// again.
		if (s.length() == 4) {
			btnOk.setEnabled(true);
		} else {
			btnOk.setEnabled(false);
		}

	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	private class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			btnAgain.setText("重新发送");
			btnAgain.setEnabled(true);

		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			btnAgain.setText(millisUntilFinished / 1000 + "秒后重新获取");
		}

	}

	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);  
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);  
	}

	@Override
	protected void onStop() {
		super.onStop();
		// The timer is cancelled when the screen is no longer visible, so its callbacks stop
		// updating the button, and the button is freed for a resend. Only the next successful
		// send restarts it.
		time.cancel();
		// cancel() does not invoke onFinish, so it is called directly to restore the resend text
		// and enable the button.
		time.onFinish();
	}

}
