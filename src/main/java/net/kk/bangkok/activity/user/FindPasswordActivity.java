/*
 * Drives the first step of password recovery. The user enters a mobile number, requests a code,
 * then submits the code received on the phone. sendValidationCode stores the number and a token
 * from the server's reply, disables the send button and starts a 60-second countdown on a Handler.
 * The submit click checks the code against that stored number. If the check succeeds, it passes
 * the number, the code and the token to FindPasswordSetNewPasswordActivity and finishes this
 * screen. Each request shows a progress dialog, and both callbacks dismiss it.
 */
package net.kk.bangkok.activity.user;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import net.kk.bangkok.R;
import net.kk.bangkok.activity.BaseActivity;
import net.kk.bangkok.biz.BizLayer;
import net.kk.bangkok.biz.YaltaError;
import net.kk.bangkok.biz.user.VerfyCodeType;
import net.kk.bangkok.http.SimpleHttpResponseHandler;
import net.kk.bangkok.utils.HUDHelper;
import net.kk.bangkok.utils.KKHelper;

public class FindPasswordActivity extends BaseActivity {

	private Button btn_findpassword, btnSendValidationCode;
	private EditText edt_findpassword_number, etValidationCode;
	private ProgressDialog progressDialog;
	/**
	 * Taken from the "data" field of a successful send reply and forwarded under the "userid"
	 * extra.
	 */
	private String token;

	private String passcode;

	/**
	 * Captured when a code is requested, so the check uses the number that received the code.
	 * Editing the field afterwards does not change what is checked.
	 */
	private String mobile;

	/**
	 * Seconds left before a resend is allowed, reset to 60 on each successful send.
	 */
	private int downCounting = 60;
	final Handler handler = new Handler();
	/**
	 * Ticks once per second by reposting itself. Starting from 60, the first run shows 59. The run
	 * that brings the count to 0 re-enables the send button instead of reposting.
	 */
	final Runnable runnable = new Runnable() {
		public void run() {
			downCounting--;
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
		setContentView(R.layout.activity_find_password);
		bindBackButton();
		btn_findpassword = (Button) findViewById(R.id.btn_findpassword);
		btnSendValidationCode = (Button) findViewById(R.id.btnSendValidationCode);
		edt_findpassword_number = (EditText) findViewById(R.id.edt_findpassword_number);

		etValidationCode = (EditText) findViewById(R.id.etValidationCode);

		btn_findpassword.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (etValidationCode.getText().length() == 0) {
					HUDHelper.getInstance().showHintHUD(FindPasswordActivity.this,
							"请输入您手机上收到的验证码");
				} else {
					String validationCodeInputed = etValidationCode
							.getText().toString().toLowerCase();
					checkIsValid(validationCodeInputed);
				}
			}

		});
		btnSendValidationCode.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// With an empty number field the click does nothing, so no request or countdown
				// starts.
				if (edt_findpassword_number.getText().toString().length() != 0) {
					sendValidationCode();

				}
			}
		});

	}

	private void checkIsValid(final String code) {
		progressDialog = KKHelper.showProgreeDialog(this);
		BizLayer.getInstance()
				.getUserModule()
				.checkVerifyCodeIsValid(mobile, code, VerfyCodeType.VERIFY_CODE_TYPE_RESET_PASSWORD,
						this, new SimpleHttpResponseHandler() {

							@Override
							public void onSuccess() {
								progressDialog.dismiss();
								Intent intent = new Intent();
								intent.setClass(FindPasswordActivity.this,
										FindPasswordSetNewPasswordActivity.class);
								intent.putExtra("mobile", mobile);
								intent.putExtra("verifyCode", code);
								intent.putExtra("userid", token);
								startActivity(intent);
								FindPasswordActivity.this.finish();
							}

							@Override
							public void onFailure(YaltaError error) {
								progressDialog.dismiss();
							}
						});

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes any pending tick so the runnable stops touching the button once the activity is
		// gone.
		handler.removeCallbacks(runnable);
	}

	public void sendValidationCode() {
		mobile = edt_findpassword_number.getText().toString();
		progressDialog = KKHelper.showProgreeDialog(this);
		BizLayer.getInstance().getUserModule()
				.getPasswordCode(edt_findpassword_number.getText().toString(), this, new SimpleHttpResponseHandler() {

					@Override
					public void onSuccess() {
						progressDialog.dismiss();
						token = getResponseData().optString("data");
						HUDHelper.getInstance().showSuccessHUD(FindPasswordActivity.this, "发送验证码成功");
						// Resetting before posting makes every successful send restart the
						// countdown from 60, even after an earlier countdown ended.
						downCounting = 60;
						btnSendValidationCode.setEnabled(false);
						btn_findpassword.setEnabled(true);
						handler.postDelayed(runnable, 1000);
					}

					@Override
					public void onFailure(YaltaError error) {
						progressDialog.dismiss();
					}
				});
	}

}
