/*
 * Second registration step: it receives the phone number through EXTRA_KEY_MOBILE, runs a
 * 60-second resend countdown on the send button and checks the typed code with the server. The
 * countdown is a Runnable reposted on a main-thread Handler once per second. onCreate starts it
 * because the previous screen has already requested a code, the send button restarts it, and
 * onDestroy removes pending posts. A valid code goes back to RegisterActivity through setResult
 * with the passed flag and the code, and the screen then finishes.
 */
package net.kk.bangkok.activity.user;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import net.kk.bangkok.R;
import net.kk.bangkok.activity.BaseActivity;
import net.kk.bangkok.biz.BizLayer;
import net.kk.bangkok.biz.YaltaError;
import net.kk.bangkok.biz.user.VerfyCodeType;
import net.kk.bangkok.http.SimpleHttpResponseHandler;
import net.kk.bangkok.utils.HUDHelper;
import net.kk.bangkok.utils.KKHelper;

/**
 * 这里是由注册界面转入的界面
 */
public class RegisterValidateMobileActivity extends BaseActivity {

	public static int RESULT_CODE_VALIDATE_MOBILE_OK = 0;
	public static String EXTRA_KEY_MOBILE = "mobile";
	public static int VALIDATE_COUNTING_INITIAL_SECONDS = 60;

	private String mobile;// 从上个界面传递过来的手机号
	private Button btnSendValidationCode;
	private Button btnSubmit;
	private EditText etValidationCode;
	private ProgressDialog progressDialog;

	private TextView tvHint;

	/**
	 * Seconds left before resending is allowed; reset to the initial value on each resend.
	 */
	private int downCounting = VALIDATE_COUNTING_INITIAL_SECONDS;

	final Handler handler = new Handler();
	final Runnable runnable = new Runnable() {
		public void run() {
			// The value is decremented before the check: starting at 60, the first tick shows
			// "59秒后重发", and on the 60th tick it reaches 0, so the button is re-enabled and no
			// further post is made.
			downCounting --;
			
			if (downCounting > 0) {
				btnSendValidationCode.setText(downCounting + "秒后重发");
				handler.postDelayed(this, 1000);
			} else {
				btnSendValidationCode.setEnabled(true);
				btnSendValidationCode.setText("重新发送");
			}

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_validate_mobile);
		bindBackButton();

		tvHint = (TextView) findViewById(R.id.tvHint);

		btnSubmit = (Button) findViewById(R.id.btnSubmit);
		btnSendValidationCode = (Button) findViewById(R.id.btnSendValidationCode);
		etValidationCode = (EditText) findViewById(R.id.etValidationCode);
		btnSubmit.setOnClickListener(submitButtonOnClickListener);
		btnSendValidationCode.setOnClickListener(sendValidationCodeOnClickListener);

		mobile = getIntent().getStringExtra(EXTRA_KEY_MOBILE);
		tvHint.setText("验证码已经发送至您的手机：" + mobile);

		btnSendValidationCode.setEnabled(false);

		// 倒计时
		btnSubmit.setEnabled(true);
		handler.postDelayed(runnable, 1000); // 打开定时器，一秒后执行

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removing pending posts stops the countdown from touching views after the activity is
		// gone.
		handler.removeCallbacks(runnable);
	}

	// 点击发送验证码的点击事件
	View.OnClickListener sendValidationCodeOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			// 请求网络，让服务器发送验证码
			sendValidationCode();

			// 按钮倒计时
			downCounting = VALIDATE_COUNTING_INITIAL_SECONDS;
			// While the countdown runs the button stays disabled, so a second click cannot start a
			// parallel chain of posts.
			btnSendValidationCode.setEnabled(false);
			btnSubmit.setEnabled(true);
			handler.postDelayed(runnable, 1000); // 打开定时器，一秒后执行
		}
	};

	// 提交验证码的点击事件
	View.OnClickListener submitButtonOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (etValidationCode.getText() == null) {
				HUDHelper.getInstance().showHintHUD(RegisterValidateMobileActivity.this, "请输入您手机上收到的验证码");
				return;
			} else {
				// The code is lower-cased but not trimmed, so "AB12" is checked as "ab12".
				final String validationCodeInputed = etValidationCode.getText().toString().toLowerCase();
				if (validationCodeInputed.length() <= 0) {
					HUDHelper.getInstance().showHintHUD(RegisterValidateMobileActivity.this, "请输入验证码");
					return;
				} else {
					// 请求网络，判断验证码是否输入正确。
					// 若输入验证码正确，则关闭页面返回之前页面
					checkIsValid(validationCodeInputed);
				}
			}
		}
	};

	/**
	 * If the resend fails, the message is shown and the screen finishes without setting a result,
	 * returning to the registration form.
	 */
	public void sendValidationCode() {
		progressDialog = KKHelper.showProgreeDialog(RegisterValidateMobileActivity.this);
		BizLayer.getInstance().getUserModule()
				.getRegisterCode(mobile, RegisterValidateMobileActivity.this, new SimpleHttpResponseHandler() {

					@Override
					public void onSuccess() {
						progressDialog.dismiss();
					}

					@Override
					public void onFailure(YaltaError yaltaError) {
						progressDialog.dismiss();
						Toast.makeText(getApplicationContext(), getMsg(), Toast.LENGTH_LONG).show();
						RegisterValidateMobileActivity.this.finish();
					}
				});
	}

	/**
	 * Checks the code against the mobile from the intent, using the registration code type.
	 */
	private void checkIsValid(final String code) {
		progressDialog = KKHelper.showProgreeDialog(RegisterValidateMobileActivity.this);
		BizLayer.getInstance().getUserModule()
				.checkVerifyCodeIsValid(mobile, code, VerfyCodeType.VERIFY_CODE_TYPE_REGISTER,
						RegisterValidateMobileActivity.this, new SimpleHttpResponseHandler() {
							@Override
							public void onSuccess() {
								
								progressDialog.dismiss();
								
								// 验证通过后，就不用保留本页面了
								Intent data = new Intent();
								data.putExtra(RegisterActivity.EXTRA_KEY_VALIDATE_PASSED, true);
								data.putExtra(RegisterActivity.EXTRA_KEY_VALIDATE_CODE, code);
								// RegisterActivity acts only when this result code and the passed
								// extra are both present.
								setResult(RESULT_CODE_VALIDATE_MOBILE_OK, data);
								RegisterValidateMobileActivity.this.finish();
								
							}

							@Override
							public void onFailure(YaltaError yaltaError) {
								// On failure only the dialog is closed; the user stays here and
								// can enter the code again.
								progressDialog.dismiss();
							}
						});
	}

}
