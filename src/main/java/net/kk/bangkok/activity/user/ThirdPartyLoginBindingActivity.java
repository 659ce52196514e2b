/*
 * Lets a user who signed in through a third-party platform either create a new account or link an
 * existing one, then reports success back to its caller. onCreate copies the platform identity
 * from the launching Intent into fields. The submit button checks the form and calls
 * registerFromSns, while the other button starts SnsBindOldAccountActivity for a result. Both
 * paths end the same way, with setResult(RESULT_CODE_LOGIN_OK) and finish, so the caller sees one
 * success code whichever route was taken.
 */
package net.kk.bangkok.activity.user;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import net.kk.bangkok.R;
import net.kk.bangkok.activity.BaseActivity;
import net.kk.bangkok.biz.BizLayer;
import net.kk.bangkok.biz.YaltaError;
import net.kk.bangkok.biz.user.LoginHandler;
import net.kk.bangkok.dao.UserAccountEntity;
import net.kk.bangkok.utils.HUDHelper;
import net.kk.bangkok.utils.KKHelper;

public class ThirdPartyLoginBindingActivity extends BaseActivity {
	/**
	 * Intent extra keys read in onCreate; the launcher must supply the platform under its key,
	 * because onCreate compares it directly.
	 */
	public static String EXTRA_KEY_VALIDATE_PASSED = "isValidatePassed";
	public static String EXTRA_KEY_OPEN_ID = "openId";
	public static String EXTRA_KEY_AVATAR = "avatar";
	public static String EXTRA_KEY_NICK_NAME = "name";
	public static String EXTRA_KEY_PLATFORM = "platform";
	/**
	 * Result code set on success by both the new-account path and the existing-account path.
	 */
	public static int RESULT_CODE_LOGIN_OK = 103;

	private EditText etAccount;
	private EditText etPassword;
	private EditText etConfirmPassword;
	private Button btnSubmit;
	private Button btnHadAccount;
	private ProgressDialog progressDialog;
	private static final String tag = ThirdPartyLoginBindingActivity.class.getSimpleName();
	private TextView		tvHint;

	private String openId;
	private String account;
	private String password;
	private String password2;
	private String avatar;
	private String nickName;
	private String platform;

	/**
	 * Matched in onActivityResult to recognise the return from SnsBindOldAccountActivity.
	 */
	private final static int REQUEST_CODE_BIND_OLD = 101;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bind_new);
		bindBackButton();
		btnSubmit = (Button) findViewById(R.id.btnSubmit);
		etAccount = (EditText) findViewById(R.id.etAccount);
		etPassword = (EditText) findViewById(R.id.etPassword);
		etConfirmPassword = (EditText) findViewById(R.id.etConfirmPassword);
		btnHadAccount = (Button) findViewById(R.id.btnHadAccount);
		tvHint = (TextView) findViewById(R.id.tvHint);


		openId = getIntent().getStringExtra(EXTRA_KEY_OPEN_ID);
		avatar = getIntent().getStringExtra(EXTRA_KEY_AVATAR);
		nickName = getIntent().getStringExtra(EXTRA_KEY_NICK_NAME);
		platform = getIntent().getStringExtra(EXTRA_KEY_PLATFORM);
		// For any platform other than "weibo", the layout's hint is replaced with text that names
		// QQ; for weibo the layout's own hint stays.
		if(!platform.equals("weibo")){
			tvHint.setText("只差一步，即可完成登录设置\n 快速完成KK账号创建\n 完成账号创建后，您可直接使用“QQ”账号登录KK哦！");
		}
		btnSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Input is trimmed before checking, so "  abc123  " counts as a 6-character
				// password and is sent without the spaces.
				account = etAccount.getText().toString().trim();
				password = etPassword.getText().toString().trim();
				password2 = etConfirmPassword.getText().toString().trim();
				if (account.length() == 0) {
					HUDHelper.getInstance().showErrorHUD(ThirdPartyLoginBindingActivity.this, "请输入手机号");
				}else if (password.length() == 0) {
					HUDHelper.getInstance().showErrorHUD(ThirdPartyLoginBindingActivity.this, "请输入密码（6-16位字母、数字或下划线）");
				} else if (password.length() < 6 || password.length() > 16) {
					HUDHelper.getInstance().showErrorHUD(ThirdPartyLoginBindingActivity.this, "请输入密码（6-16位字母、数字或下划线）");
				} else if (!password.equals(password2)) {
					HUDHelper.getInstance().showErrorHUD(ThirdPartyLoginBindingActivity.this, "两次密码不匹配");
				} else {
					registerFromSns();
				}
			}
		});

		btnHadAccount.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The open id and platform are passed on so the other screen can link them to an
				// account the user already has.
				Intent intent = new Intent(ThirdPartyLoginBindingActivity.this, SnsBindOldAccountActivity.class);
				intent.putExtra(SnsBindOldAccountActivity.EXTRA_KEY_OPEN_ID, openId);
				intent.putExtra(SnsBindOldAccountActivity.EXTRA_KEY_PLATFORM, platform);
				startActivityForResult(intent, REQUEST_CODE_BIND_OLD);
			}
		});
	}

	/**
	 * 绑定已有账号页面返回后的处理
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQUEST_CODE_BIND_OLD:
			// Any other result, such as the user backing out, leaves this screen open so they can
			// still create a new account.
			if (resultCode == SnsBindOldAccountActivity.RESULT_CODE_BIND_OLD_OK) {
				setResult(RESULT_CODE_LOGIN_OK);
				finish();
			}
			break;
		default:
			break;
		}

	}

	/**
	 * 第三方登录 绑定新账号 login from sns site
	 */
	public void registerFromSns() {
		// Kept in a field so the callbacks below, which run after the request completes, can
		// dismiss it on either outcome.
		progressDialog = KKHelper.showProgreeDialog(this);
		BizLayer.getInstance().getUserModule()
				.registerFromSns(openId, platform, nickName, avatar, account, 
						password, ThirdPartyLoginBindingActivity.this,
						new LoginHandler() {
							@Override
							public void onLoginSuccess(String accesstoken, String refreshtoken,
									String nikename, UserAccountEntity userAccount) {
								progressDialog.dismiss();
								setResult(RESULT_CODE_LOGIN_OK);
								finish();
							}

							@Override
							public void onGotDataFailed(YaltaError error) {
								progressDialog.dismiss();
								HUDHelper.getInstance().showHintHUD(ThirdPartyLoginBindingActivity.this,
										getMsg());
							};
						});
	}
}
