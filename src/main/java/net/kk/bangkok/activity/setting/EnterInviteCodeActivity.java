/*
 * Lets the user submit an invite code once. Each onStart asks the user module for a code already
 * on record. If a non-empty one comes back, the field is filled and locked and the submit button
 * is hidden. Otherwise, tapping submit with a non-empty entry shows a progress dialog and sends
 * the code. On success the returned message is shown and the button is disabled.
 */
package net.kk.bangkok.activity.setting;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import net.kk.bangkok.R;
import net.kk.bangkok.activity.BaseActivity;
import net.kk.bangkok.biz.BizLayer;
import net.kk.bangkok.biz.YaltaError;
import net.kk.bangkok.biz.user.LoadInviteCodeHandler;
import net.kk.bangkok.http.SimpleHttpResponseHandler;
import net.kk.bangkok.utils.KKHelper;

public class EnterInviteCodeActivity extends BaseActivity {
	private Button btnSubmit;
	private EditText etInviteCode;
	private ProgressDialog progressDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_enter_invite_code);
		bindBackButton();
		
		setupViews();
		setupListeners();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		
		// Loaded in onStart rather than onCreate, so the state is checked again each time the
		// screen becomes visible; the views are already bound by setupViews at that point.
		loadData();
	}

	private void loadData() {
		BizLayer.getInstance().getUserModule().loadInviteCode(this, new LoadInviteCodeHandler() {
			
			@Override
			public void onGotDataFailed(YaltaError error) {}
			
			@Override
			public void onLoadInviteCodeSuccess(String code) {
				// an invite code already entered cannot be changed
				if(code != null && code.length() > 0){
					etInviteCode.setText(code);
					etInviteCode.setEnabled(false);
					btnSubmit.setVisibility(View.GONE);
				}
			}
		});
	}

	private void setupViews() {
		etInviteCode = (EditText) findViewById(R.id.etInviteCode);
		btnSubmit = (Button) findViewById(R.id.btnSubmit);
	}
	
	private void setupListeners() {
		btnSubmit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				enterInviteCode();
			}
		});
	}
	
	private void enterInviteCode(){
		String inviteCode = etInviteCode.getText().toString();
		// Only an empty field is rejected; the text is sent exactly as typed, without trimming.
		if(inviteCode.length() == 0){
			KKHelper.showToast("请输入邀请码");
			return;
		}
		
		progressDialog = KKHelper.showProgreeDialog(this);
		BizLayer.getInstance().getUserModule().enterInviteCode(inviteCode, this, new SimpleHttpResponseHandler() {
			
			@Override
			public void onSuccess() {
				progressDialog.dismiss();
				
				KKHelper.showToast(getMsg());
				// The button is disabled rather than hidden; a later onStart hides it if the load
				// then returns the stored code.
				btnSubmit.setEnabled(false);
			}
			
			@Override
			public void onFailure(YaltaError error) {
				progressDialog.dismiss();
			}
		});
	}
	
}
