package net.kk.bangkok.activity.setting;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import net.kk.bangkok.R;
import net.kk.bangkok.activity.BaseActivity;
import net.kk.bangkok.biz.BizLayer;
import net.kk.bangkok.biz.YaltaError;
import net.kk.bangkok.biz.user.UpdateNotifySettingHandler;
import net.kk.bangkok.dao.UserAccountEntity;
import net.kk.bangkok.http.SimpleHttpResponseHandler;
import net.kk.bangkok.utils.KKHelper;
import net.kk.ui.SwitchButton;

/**
 * Edits four notification switches. They are loaded once when the screen is created, so a return
 * from the background keeps unsaved changes, and sent to the server when the user leaves by
 * either back path.
 */
public class PushSettingActivity extends BaseActivity {
	private SwitchButton cbNotifyReply;
	private SwitchButton cbNotifyPlan;
	private SwitchButton cbSound;
	private SwitchButton cbVibrate;
	private ProgressDialog progressDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_message);
		bindBackButton();
		
		// Set after bindBackButton, so this listener is the one in effect and the on-screen back
		// button saves just like the back key.
		btnReturn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				saveToServer();
				// The screen closes without waiting for the save; only a failed save shows a
				// hint.
				finish();
			}
		});
		
		// Views are bound here, before loadData and configUI, which read them.
		findView();
		loadData();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// settings are saved when leaving with the back key
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			saveToServer();
			finish();
			return true;
		}
		return false;
	}
	
	/**
	 * Sends the switch states exactly as currently shown, including defaults if loading never
	 * filled them.
	 */
	private void saveToServer() {
		BizLayer.getInstance().getUserModule().updateNotifyStatus(cbNotifyReply.isChecked(),
				cbNotifyPlan.isChecked(), cbSound.isChecked(), cbVibrate.isChecked(), this, 
				new SimpleHttpResponseHandler() {
			
			@Override
			public void onSuccess() {
				
			}
			
			@Override
			public void onFailure(YaltaError error) {
				KKHelper.showToast("通知设置保存失败");
			}
		});
	}
	
	private void loadData() {
		progressDialog = KKHelper.showProgreeDialog(this);
		BizLayer.getInstance().getUserModule().getNotifyStatus(this, new UpdateNotifySettingHandler() {
			
			@Override
			public void onGotDataFailed(YaltaError error) {
				progressDialog.dismiss();
				
				// Even on failure, the switches are set from whatever the current account already
				// holds.
				configUI();
			}
			
			@Override
			public void onUpdateNotifySettingSuccess() {
				progressDialog.dismiss();
				
				configUI();
			}
		});
	}
	
	private void configUI() {
		UserAccountEntity account = BizLayer.getInstance().getUserModule().getCurrentAccount();
		// With no current account, the switches keep their layout defaults.
		if(account != null){
			cbNotifyReply.setChecked(account.getConfiguration().getReplyNotify());
			cbNotifyPlan.setChecked(account.getConfiguration().getPlanNotify());
			cbSound.setChecked(account.getConfiguration().getAllowSound());
			cbVibrate.setChecked(account.getConfiguration().getAllowVibrate());

		}
	}
	
	private void findView() {
		cbNotifyReply = (SwitchButton) findViewById(R.id.cbNotifyReply);
		cbNotifyPlan = (SwitchButton)findViewById(R.id.cbNotifyPlan);
		cbSound = (SwitchButton)findViewById(R.id.cbSound);
		cbVibrate = (SwitchButton)findViewById(R.id.cbVibrate);
	}

}
