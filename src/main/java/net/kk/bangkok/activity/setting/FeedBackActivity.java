/*
 * Sends a feedback message along with the user's contact details. Tapping send first hides the
 * keyboard, then trims both fields and requires each to be non-empty. Only then does it show a
 * progress dialog and pass both values to the user module's feedback request. Success shows the
 * returned message and closes the screen; failure only dismisses the dialog, so the typed text
 * stays for a retry.
 */
package net.kk.bangkok.activity.setting;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import net.kk.bangkok.R;
import net.kk.bangkok.activity.BaseActivity;
import net.kk.bangkok.biz.BizLayer;
import net.kk.bangkok.biz.YaltaError;
import net.kk.bangkok.http.SimpleHttpResponseHandler;
import net.kk.bangkok.utils.KKHelper;

public class FeedBackActivity extends BaseActivity {
	
	String TAG = "FeedBackActivity";
	Button btn_send_edit_yijian;
	EditText etContent;
	String urlString;
	EditText etContactMethod;
	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_feedback);
		bindBackButton();
		init();
		
	}
	
	private  void  init(){
		btn_send_edit_yijian = (Button)findViewById(R.id.btn_send_edit_yijian);
		
		etContent = (EditText)findViewById(R.id.etContent);
		etContactMethod = (EditText)findViewById(R.id.etContactMethod);
		
		btn_send_edit_yijian.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The keyboard is hidden before validation, so it also closes when a check below
				// stops the send.
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				//隐藏软键盘
				imm.hideSoftInputFromWindow(etContent
						.getWindowToken(),
						InputMethodManager.HIDE_IMPLICIT_ONLY);
				
				// Because of the trim, input of only spaces counts as empty and shows the hint.
				String contents = etContent.getText().toString().trim();
				String contact = etContactMethod.getText().toString().trim();
				if(contents.length()==0){
					KKHelper.showToast("请输入内容");
					return;
				}
				if(contact.length()==0){
					KKHelper.showToast("请输入联系方式");
					return;
				}
				// Stored in a field so the asynchronous callbacks can dismiss it.
				progressDialog = KKHelper.showProgreeDialog(FeedBackActivity.this);
				BizLayer.getInstance().getUserModule().feedback(contents, contact, FeedBackActivity.this, new SimpleHttpResponseHandler() {
					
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
				});
			}
		});
	}
}
