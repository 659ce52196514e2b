/*
 * Lets the user set a new password, either by typing the old one or, when started with the
 * finding-password flag, by using a token taken from the intent instead. onCreate reads both
 * extras and hides the old-password label and field in reset mode. The button listener checks the
 * three fields in order. If the new and confirm entries match, it shows a progress dialog and
 * calls one of two user-module requests. Both requests share one response handler, which dismisses
 * the dialog and, on success, shows the returned message and closes the screen.
 */
package net.kk.bangkok.activity.setting;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import net.kk.bangkok.R;
import net.kk.bangkok.activity.BaseActivity;
import net.kk.bangkok.biz.BizLayer;
import net.kk.bangkok.biz.YaltaError;
import net.kk.bangkok.http.SimpleHttpResponseHandler;
import net.kk.bangkok.utils.KKHelper;

public class ChangePasswordActivity extends BaseActivity {

	private TextView    textView2;
	EditText 	edit_old_pass;
	EditText 	edit_newpass;
	EditText 	edit_surepass;
	Button   	btn_trypassword;
	private ProgressDialog progressDialog;
	/**
	 * Set only in reset mode and passed to setNewPassword; in the normal change flow it stays null
	 * and is never read.
	 */
	private String tokenWhenFindingPassword;
	
	/**
	 * Intent extra keys read in onCreate; a true value under the first key makes onCreate also
	 * read the token stored under the second key.
	 */
	public static String EXTRA_KEY_IS_FINDING_PASSWORD = "isFindingPassword";
	public static String EXTRA_KEY_TOKEN_WHEN_FINDING_PASSWORD = "tokenWhenFindingPassword";
	
	/**
	 * Defaults to false, so a launch without the extra runs the normal change flow.
	 */
	private Boolean isFindingPassword = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_change_password);
		bindBackButton();
		edit_old_pass  = (EditText)findViewById(R.id.edit_old_pass);
		edit_newpass   = (EditText)findViewById(R.id.edit_newpass);
		edit_surepass  = (EditText)findViewById(R.id.edit_surepass);
		textView2 = (TextView)findViewById(R.id.textView2);
		btn_trypassword     = (Button)findViewById(R.id.btn_trypassword);
		btn_trypassword.setOnClickListener(onClickListener);
		if(getIntent()!=null){
			isFindingPassword = getIntent().getBooleanExtra(EXTRA_KEY_IS_FINDING_PASSWORD, false);
			if(isFindingPassword){
				// resetting a forgotten password needs no old password
				textView2.setVisibility(View.GONE);
				edit_old_pass.setVisibility(View.GONE);
				tokenWhenFindingPassword = getIntent().getStringExtra(EXTRA_KEY_TOKEN_WHEN_FINDING_PASSWORD);
			}
		}
	}

	View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			String oldPassword = edit_old_pass.getText().toString();
			// In reset mode the old-password field is hidden and left empty, so this check is
			// skipped there.
			if(!isFindingPassword && oldPassword.length() == 0){
				Toast.makeText(ChangePasswordActivity.this, "请输入原密码", Toast.LENGTH_SHORT).show();
				return;
			}
			String newpassword = edit_newpass.getText().toString();
			if(newpassword.length() == 0){
				Toast.makeText(ChangePasswordActivity.this, "请输入新密码", Toast.LENGTH_SHORT).show();
				return;
			}
			String surepassword = edit_surepass.getText().toString();
			if(surepassword.length() == 0){
				Toast.makeText(ChangePasswordActivity.this, "请输入确认密码", Toast.LENGTH_SHORT).show();
				return;
			}
			// The checks stop at the first empty field, so only one hint shows per tap; for
			// example, new "abc" with confirm "abd" gets past them, lands here and sends nothing.
			if(!newpassword.equals(surepassword)){
				Toast.makeText(ChangePasswordActivity.this, "两次输入的密码不一致", Toast.LENGTH_SHORT).show();
			}else{
				//开始修改操作
				progressDialog = KKHelper.showProgreeDialog(ChangePasswordActivity.this);
				if(!isFindingPassword){
					changePassword(oldPassword, newpassword);
				}else{
					resetPassword(newpassword);
				}

			}
		}
	};
	
	private void changePassword(String oldPassword,String newPassword){
		BizLayer.getInstance().getUserModule().trypassword(oldPassword, newPassword, this, simpleHttpResponseHandler);
	}
	
	private void resetPassword(String newpassword ){
		BizLayer.getInstance().getUserModule().setNewPassword(tokenWhenFindingPassword, newpassword, this, simpleHttpResponseHandler);
	}
	
	/**
	 * On failure only the dialog is dismissed, so the screen stays open with the entries kept for
	 * another try.
	 */
	private SimpleHttpResponseHandler simpleHttpResponseHandler = new SimpleHttpResponseHandler() {
		@Override
		public void onSuccess() {
			progressDialog.dismiss();
			Toast.makeText(getApplicationContext(), getMsg(), Toast.LENGTH_LONG).show();
			finish();
		}

		@Override
		public void onFailure(YaltaError error) {
			progressDialog.dismiss();
		}
	};

}
