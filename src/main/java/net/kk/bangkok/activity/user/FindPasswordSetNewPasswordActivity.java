/*
 * Completes password recovery. It reads the user id, mobile number and verification code from the
 * launching intent, then checks the two password fields locally. If they pass, it sends all of
 * these with the reset request. On success it returns to LoginActivity and clears the screens
 * above it; on failure it stays so the user can try again. Umeng analytics is notified on resume
 * and pause.
 */
package net.kk.bangkok.activity.user;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.umeng.analytics.MobclickAgent;

import net.kk.bangkok.R;
import net.kk.bangkok.activity.BaseActivity;
import net.kk.bangkok.biz.BizLayer;
import net.kk.bangkok.biz.YaltaError;
import net.kk.bangkok.http.SimpleHttpResponseHandler;
import net.kk.bangkok.utils.KKHelper;

public class FindPasswordSetNewPasswordActivity extends BaseActivity {
	/**
	 * Extra keys shared with the screens that launch this one. FindPasswordActivity passes the
	 * same literal strings.
	 */
	public static final String EXTRA_KEY_USERID = "userid";
	public static final String EXTRA_KEY_MOBILE = "mobile";
	public static final String EXTRA_KEY_VERIFY_CODE = "verifyCode";
	private String pwdUseId;
	private String mobile;
	private String verifyCode;
	protected static final String tag = "ChangePasswordActivity";
	private EditText editText1, editText2;
	private Button btn_trypassword;
	private ProgressDialog progressDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_password_set_new_password);
		bindBackButton();
		pwdUseId = getIntent().getStringExtra(EXTRA_KEY_USERID);
		mobile = getIntent().getStringExtra(EXTRA_KEY_MOBILE);
		verifyCode = getIntent().getStringExtra(EXTRA_KEY_VERIFY_CODE);
		editText1 = (EditText) findViewById(R.id.editText1);
		editText2 = (EditText) findViewById(R.id.editText2);
		btn_trypassword = (Button) findViewById(R.id.btn_trypassword);
		btn_trypassword.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Both fields are trimmed, so surrounding spaces count neither toward the length
				// nor toward the match.
				String newpassword = editText1.getText().toString().trim();
				String surepassword = editText2.getText().toString().trim();
				// Checks run in this order: empty new password, empty confirmation, length 6 to
				// 16, then equality. For example, "12345" typed twice is rejected for length
				// before equality is tested.
				if ("".equals(newpassword)) {
					KKHelper.showToast("新密码不能为空");
				} else if ("".equals(surepassword)) {
					KKHelper.showToast("确认密码不能为空");
				} else if ((newpassword.length() < 6)
						|| (newpassword.length() > 16)) {
					KKHelper.showToast("密码长度请控制在6-16个字符之间");
				} else {
					if (!newpassword.equals(surepassword)) {
						KKHelper.showToast("新密码和确认密码不一致");
					} else {
						doAction(newpassword);
					}
				}

			}

		});
	}

	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);  
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);  
	}

	private void finishModifyPassword() {
		Intent intent = new Intent(this, LoginActivity.class);
		// Together, CLEAR_TOP and SINGLE_TOP bring an existing LoginActivity in the task forward
		// and close the screens above it, instead of stacking a new login screen.
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}

	private void doAction(String newpassword) {
		Log.i(tag, "pwdUseId=" + pwdUseId);
		progressDialog = KKHelper.showProgreeDialog(this);
		BizLayer.getInstance()
				.getUserModule()
				.resetPasswordWithVerifyCode(newpassword, pwdUseId, mobile,
						verifyCode, this, new SimpleHttpResponseHandler() {

							@Override
							public void onSuccess() {
								progressDialog.dismiss();
								KKHelper.showToast("设置新密码成功");
								finishModifyPassword();
							}

							@Override
							public void onFailure(YaltaError error) {
								// The dialog is dismissed on both paths. On failure the typed
								// passwords stay in place for a retry.
								progressDialog.dismiss();
								KKHelper.showToast("设置新密码失败");
							}
						});

	}
}
