/*
 * Links a social-platform login, identified by the openId and platform passed in the intent, to an
 * existing account. The user enters a phone number and password, which are checked locally, and
 * snsBind sends all four values to the server. Success sets RESULT_CODE_BIND_OLD_OK and finishes;
 * failure shows the handler's message and keeps the screen open for another try.
 */
package net.kk.bangkok.activity.user;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import net.kk.bangkok.R;
import net.kk.bangkok.activity.BaseActivity;
import net.kk.bangkok.biz.BizLayer;
import net.kk.bangkok.biz.YaltaError;
import net.kk.bangkok.biz.user.LoginHandler;
import net.kk.bangkok.dao.UserAccountEntity;
import net.kk.bangkok.utils.HUDHelper;
import net.kk.bangkok.utils.KKHelper;

public class SnsBindOldAccountActivity extends BaseActivity {

	/**
	 * Result code the calling screen reads to learn that the binding succeeded.
	 */
	public static final int RESULT_CODE_BIND_OLD_OK = 105;
	
	private static final String tag = "SnsBindOldAccountActivity";
	public static String EXTRA_KEY_VALIDATE_PASSED = "isValidatePassed";
	public static String EXTRA_KEY_OPEN_ID = "openId";
	public static String EXTRA_KEY_PLATFORM = "platform";

	private String account;// 提供给用户输入的账号
	private String password;// 提供给用户输入的密码
	private EditText etAccount;
	private EditText etPassword;
	private Button btnSubmit;
	private String openId;
	private String platform;

	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bind_old);
		bindBackButton();

		btnSubmit = (Button) findViewById(R.id.btnSubmit);
		etAccount = (EditText) findViewById(R.id.etAccount);
		etPassword = (EditText) findViewById(R.id.etPassword);

		// Read once here and passed unchanged to the bind request.
		openId = getIntent().getStringExtra(EXTRA_KEY_OPEN_ID);
		platform = getIntent().getStringExtra(EXTRA_KEY_PLATFORM);
		
		btnSubmit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				account = etAccount.getText().toString().trim();
				password = etPassword.getText().toString().trim();
				if (account.length() == 0) {
					HUDHelper.getInstance().showErrorHUD(SnsBindOldAccountActivity.this, "请输入手机号");
					return;
				}
				// An empty password has no separate check and is rejected by this length rule; the
				// length is measured after trimming.
				if (password.length() < 6 || password.length() > 16) {
					HUDHelper.getInstance().showErrorHUD(SnsBindOldAccountActivity.this, "请输入密码（6-16位字母、数字或下划线）");
					return;
				}
				snsBind();
			}
		});

	}

	public void snsBind() {
		progressDialog = KKHelper.showProgreeDialog(SnsBindOldAccountActivity.this);
		BizLayer.getInstance().getUserModule()
				.snsBind(openId, platform, account, password,SnsBindOldAccountActivity.this, new LoginHandler() {
					
					@Override
					public void onLoginSuccess(String accesstoken, String refreshtoken, String nikename, UserAccountEntity userAccount) {
						progressDialog.dismiss();
						// Only the result code is returned; the tokens and account given to this
						// callback are not passed back in an Intent.
						SnsBindOldAccountActivity.this.setResult(RESULT_CODE_BIND_OLD_OK);
						SnsBindOldAccountActivity.this.finish();
					}
					
					@Override
					public void onGotDataFailed(YaltaError yaltaError) {
						progressDialog.dismiss();
						// The screen stays open so the user can correct the entered account or
						// password.
						HUDHelper.getInstance().showHintHUD(SnsBindOldAccountActivity.this, getMsg());
					}
				});
	}
}
