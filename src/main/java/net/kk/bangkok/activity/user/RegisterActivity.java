/*
 * Collects a phone number, password and nickname, checks them locally, asks the server to text a
 * registration code, then opens RegisterValidateMobileActivity for a result. When that screen
 * reports a passed check and returns the entered code, onActivityResult sends the registration
 * request. On success it opens LoginActivity prefilled with the mobile and password, then
 * finishes. The account, password and nickName fields are shared state: the submit click sets
 * them, and they are read again only after the validation screen returns, so they must be filled
 * before sendValidationCode runs.
 */
package net.kk.bangkok.activity.user;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import net.kk.bangkok.R;
import net.kk.bangkok.activity.BaseActivity;
import net.kk.bangkok.biz.BizLayer;
import net.kk.bangkok.biz.YaltaError;
import net.kk.bangkok.biz.user.RegisterHandler;
import net.kk.bangkok.http.SimpleHttpResponseHandler;
import net.kk.bangkok.utils.HUDHelper;
import net.kk.bangkok.utils.KKHelper;

/**
 * 注册界面
 *
 */
public class RegisterActivity extends BaseActivity {
	
	private static final String TAG = "RegisterActivity";
	/**
	 * Matched in onActivityResult to recognise the reply from the validation screen.
	 */
	private static int REQUEST_CODE_VALIDATE_MOBILE = 0;
	/**
	 * Result-Intent keys that RegisterValidateMobileActivity writes; both screens must use these
	 * same strings.
	 */
	public static String EXTRA_KEY_VALIDATE_PASSED =	"isValidatePassed";
	public static String EXTRA_KEY_VALIDATE_CODE = "passcode";

	private String passcode;
	/**
	 * Copied from account on submit; used for the code request and for prefilling the login screen
	 * from the alert.
	 */
	private String mobile;
	private String account;
	private String password;
	private String nickName;
	private String validateCode;
	
	private EditText etAccount;
	private EditText etNickName;
	private EditText etPassword;

	private Button btnSubmit;
	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		bindBackButton();
		
		btnSubmit = (Button) findViewById(R.id.btnSubmit);
		etAccount = (EditText) findViewById(R.id.etAccount);
		etPassword = (EditText) findViewById(R.id.etPassword);
		etNickName = (EditText) findViewById(R.id.etNickName);
		
		btnSubmit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Trimming makes whitespace-only input count as empty, e.g. "   " has length 0 and
				// is rejected below.
				account = etAccount.getText().toString().trim();
				password = etPassword.getText().toString().trim();
				nickName = etNickName.getText().toString().trim();
				
				// Checks run in order and the first failure shows its HUD and stops, so an empty
				// password is reported before an empty nickname.
				if (account.length() == 0) {
					HUDHelper.getInstance().showErrorHUD(RegisterActivity.this, "请输入手机号");
					return;
				}

				if (password.length() == 0) {
					HUDHelper.getInstance().showErrorHUD(RegisterActivity.this, "请输入密码（6-16位字母、数字或下划线）");
					return;
				}
				if (nickName.length() == 0) {
					HUDHelper.getInstance().showErrorHUD(RegisterActivity.this, "请输入昵称");
					return;
				}
				// Length is measured after trimming: 5 characters are rejected, 6 through 16 pass.
				if (password.length() < 6 || password.length() > 16) {
					HUDHelper.getInstance().showErrorHUD(RegisterActivity.this, "请输入密码（6-16位字母、数字或下划线）");
					return;
				}
				
				mobile = account;
				sendValidationCode();
			}
		});

	}

	/**
	 * On success the server has sent a code, and the validation screen is started with the account
	 * as its mobile extra; on failure an alert shows the handler's message.
	 */
	public void sendValidationCode() {

		BizLayer.getInstance().getUserModule()
				.getRegisterCode(mobile, RegisterActivity.this, new SimpleHttpResponseHandler() {

					@Override
					public void onSuccess() {

						Intent intent = new Intent(RegisterActivity.this, RegisterValidateMobileActivity.class);
						intent.putExtra(RegisterValidateMobileActivity.EXTRA_KEY_MOBILE, account);
						startActivityForResult(intent, REQUEST_CODE_VALIDATE_MOBILE);
					}

					@Override
					public void onFailure(YaltaError yaltaError) {
						showAlert(getMsg());
					}
				});
		
	}

	
	/**
	 * The positive button opens LoginActivity with the entered mobile and password; the negative
	 * button and cancelling only close the dialog.
	 */
	public void showAlert(String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示");
		builder.setMessage(message);
		builder.setIcon(android.R.drawable.ic_dialog_alert);
		builder.setPositiveButton("去登录", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent(RegisterActivity.this, LoginActivity.class);
				// With CLEAR_TOP plus SINGLE_TOP, if LoginActivity is already in the task, the
				// activities above it are removed and that existing instance receives the intent
				// instead of a new one being created.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				intent.putExtra(LoginActivity.EXTRA_KEY_MOBILE, mobile);
				intent.putExtra(LoginActivity.EXTRA_KEY_PASSWORD, password);
				startActivity(intent);
			}
		});

		builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog,
					int which) {
				
			}
		});
		
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface arg0) {
				
			}
		});
		builder.show();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Both the request code and the result code must match; a null data Intent is ignored, and
		// the passed flag defaults to false when absent.
		if (requestCode == REQUEST_CODE_VALIDATE_MOBILE && resultCode == RegisterValidateMobileActivity.RESULT_CODE_VALIDATE_MOBILE_OK) {

			if (data != null) {
				Boolean isValidatePassed = data.getBooleanExtra(EXTRA_KEY_VALIDATE_PASSED, false);
				validateCode = data.getStringExtra(EXTRA_KEY_VALIDATE_CODE);
				if (isValidatePassed) {
					//验证通过，开始注册
					sendRegisterRequest(account, password, nickName, validateCode);
				}
			}

		}
	}
	
	/**
	 * The parameters shadow the fields of the same names; the caller passes the values stored by
	 * the submit click.
	 */
	public void sendRegisterRequest(String account, String password, String nickName, String validateCode) {
		// The progress dialog is dismissed in both callbacks.
		progressDialog = KKHelper.showProgreeDialog(RegisterActivity.this);
	
		
		BizLayer.getInstance().getUserModule().register(account, password,nickName, validateCode, RegisterActivity.this, new RegisterHandler() {
			@Override
			public void onRegisterSuccess() {
				progressDialog.dismiss();
				
				Toast.makeText(RegisterActivity.this, "注册成功", 100).show();
				
				Intent intent = new Intent(RegisterActivity.this, LoginActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				intent.putExtra(LoginActivity.EXTRA_KEY_MOBILE, account);
				intent.putExtra(LoginActivity.EXTRA_KEY_PASSWORD, password);
				startActivity(intent);
				// Finishing removes the registration screen, so Back from login does not return
				// here.
				RegisterActivity.this.finish();
			}

			@Override
			public void onGotDataFailed(YaltaError yaltaError) {
				progressDialog.dismiss();
				Toast.makeText(RegisterActivity.this, "注册失败!", 100).show();
			}
		});
	}
	
	
}
