/*
 * Login screen with two sign-in paths that share one progress dialog field. The mobile path checks
 * that both fields are non-empty after trimming, then calls the user module's signin. The SNS path
 * first signs in with the platform, then calls signinFromSns with the open id; an unbound id sends
 * the platform's open id, nickname and avatar to the binding screen for a result. Any successful
 * path finishes this screen, and failures only close the dialog. Extras in the launching or a
 * later intent prefill the fields.
 */
package net.kk.bangkok.activity.user;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import net.kk.bangkok.R;
import net.kk.bangkok.activity.BaseActivity;
import net.kk.bangkok.biz.BizLayer;
import net.kk.bangkok.biz.YaltaError;
import net.kk.bangkok.biz.user.LoginHandler;
import net.kk.bangkok.dao.UserAccountEntity;
import net.kk.bangkok.utils.HUDHelper;
import net.kk.bangkok.utils.KKHelper;
import snsplatform.SnsPlatformSignIn;

/**
 * 登录界面: signs in with mobile and password (base.signin) or through an SNS platform
 * (base.signinfromsns), and leads to registration and password recovery. Screens that finish an
 * account job open it with CLEAR_TOP and may fill in the mobile and password.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Extra keys read by fillIn; the password is only filled in when the mobile key is present.
	 */
	public static final String EXTRA_KEY_MOBILE = "mobile";
	public static final String EXTRA_KEY_PASSWORD = "password";
	/**
	 * Request code of the binding screen, checked together with its login-ok result code in
	 * onActivityResult.
	 */
	private static final int REQUEST_CODE_SNS_BIND = 102;

	private EditText etAccount;
	private EditText etPassword;
	/**
	 * Shared by both paths: each shows a new dialog and its handler dismisses it.
	 */
	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		bindBackButton();

		etAccount = (EditText) findViewById(R.id.etAccount);
		etPassword = (EditText) findViewById(R.id.etPassword);
		findViewById(R.id.btnLogin).setOnClickListener(this);
		findViewById(R.id.btnRegister).setOnClickListener(this);
		findViewById(R.id.btnFindPassword).setOnClickListener(this);
		findViewById(R.id.btnLoginQQ).setOnClickListener(this);
		findViewById(R.id.btnLoginWeibo).setOnClickListener(this);
		fillIn(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Runs when the existing instance gets a new intent instead of being created again, so the
		// fields are refilled from that intent's extras.
		fillIn(intent);
	}

	private void fillIn(Intent intent) {
		// Fields are only overwritten when the mobile key is present, so an intent without it
		// keeps what was typed.
		if (intent.hasExtra(EXTRA_KEY_MOBILE)) {
			etAccount.setText(intent.getStringExtra(EXTRA_KEY_MOBILE));
			etPassword.setText(intent.getStringExtra(EXTRA_KEY_PASSWORD));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnLogin:
			login();
			break;
		case R.id.btnRegister:
			startActivity(new Intent(this, RegisterActivity.class));
			break;
		case R.id.btnFindPassword:
			startActivity(new Intent(this, FindPasswordActivity.class));
			break;
		case R.id.btnLoginQQ:
			loginFromSns("qq");
			break;
		case R.id.btnLoginWeibo:
			loginFromSns("weibo");
			break;
		}
	}

	private void login() {
		// Both values are trimmed, so input of only spaces counts as empty and is caught below.
		String account = etAccount.getText().toString().trim();
		String password = etPassword.getText().toString().trim();
		if (account.length() == 0) {
			HUDHelper.getInstance().showErrorHUD(this, "请输入手机号");
			return;
		}
		if (password.length() == 0) {
			HUDHelper.getInstance().showErrorHUD(this, "请输入密码");
			return;
		}
		progressDialog = KKHelper.showProgreeDialog(this);
		BizLayer.getInstance().getUserModule().signin(account, password, this, new LoginHandler() {
			@Override
			public void onLoginSuccess(String accesstoken, String refreshtoken, String nikename,
					UserAccountEntity userAccount) {
				progressDialog.dismiss();
				KKHelper.showToast("登录成功");
				// On success the screen simply closes and returns to whatever opened it.
				finish();
			}

			@Override
			public void onGotDataFailed(YaltaError error) {
				// Only the dialog is closed here; the fields keep their text for another try.
				progressDialog.dismiss();
			}
		});
	}

	/**
	 * Signs in to the platform first; an open id bound to no account goes on to the binding
	 * screen, which creates or binds one.
	 */
	private void loginFromSns(final String platform) {
		SnsPlatformSignIn.signIn(this, platform, new SnsPlatformSignIn.Listener() {
			@Override
			public void onSignedIn(final String openId, final String nickName, final String avatar) {
				// The dialog appears only after the platform sign-in succeeds, and covers the
				// server call that follows.
				progressDialog = KKHelper.showProgreeDialog(LoginActivity.this);
				BizLayer.getInstance().getUserModule().signinFromSns(openId, platform, LoginActivity.this,
						new LoginHandler() {
							@Override
							public void onLoginSuccess(String accesstoken, String refreshtoken, String nikename,
									UserAccountEntity userAccount) {
								progressDialog.dismiss();
								finish();
							}

							@Override
							public void onSnsAccountNotBound() {
								progressDialog.dismiss();
								Intent intent = new Intent(LoginActivity.this, ThirdPartyLoginBindingActivity.class);
								// The platform's open id, platform name, nickname and avatar all
								// go to the binding screen.
								intent.putExtra(ThirdPartyLoginBindingActivity.EXTRA_KEY_OPEN_ID, openId);
								intent.putExtra(ThirdPartyLoginBindingActivity.EXTRA_KEY_PLATFORM, platform);
								intent.putExtra(ThirdPartyLoginBindingActivity.EXTRA_KEY_NICK_NAME, nickName);
								intent.putExtra(ThirdPartyLoginBindingActivity.EXTRA_KEY_AVATAR, avatar);
								// Started for a result, so a successful binding can also close
								// this screen.
								startActivityForResult(intent, REQUEST_CODE_SNS_BIND);
							}

							@Override
							public void onGotDataFailed(YaltaError error) {
								progressDialog.dismiss();
							}
						});
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the binding screen's login-ok code finishes this screen; any other result leaves it
		// open.
		if (requestCode == REQUEST_CODE_SNS_BIND
				&& resultCode == ThirdPartyLoginBindingActivity.RESULT_CODE_LOGIN_OK) {
			finish();
		}
	}
}
