/*
 * Settings hub. onCreate binds the rows, attaches their listeners, shows the installed version
 * name and asks the user module whether a newer version exists. Push settings and password change
 * open only after UILayer's login check passes; feedback, about, introduction and invite code open
 * directly, and the version row starts UpdateUtils' check. The exit button logs out and opens
 * LoginActivity. onStart relabels that button according to whether a current account exists, so
 * for a guest it reads as a log-in prompt.
 */
package net.kk.bangkok.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.kk.bangkok.R;
import net.kk.bangkok.activity.BaseActivity;
import net.kk.bangkok.activity.user.LoginActivity;
import net.kk.bangkok.application.ContextUtil;
import net.kk.bangkok.biz.BizLayer;
import net.kk.bangkok.biz.YaltaError;
import net.kk.bangkok.biz.user.CheckNewVerionHandler;
import net.kk.bangkok.dao.UserAccountEntity;
import net.kk.bangkok.ui.UILayer;
import net.kk.utils.UpdateUtils;

public class SettingActivity extends BaseActivity {
	private RelativeLayout setting_newMessage, setting_about, setting_gongneng,
			setting_yijian,setting_version,setting_trypassword;

	private String TAG = "SetingActivity";
	private String appversion;
	
	private Button setting_button_exit;
	private RelativeLayout setting_enter_invite_code;
	private TextView textView3,textView4;
	private TelephonyManager tm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		bindBackButton();
		
		// These two labels are bound here rather than in setupViews; both must be bound before the
		// setText call and the version callback below use them.
		textView3 = (TextView)findViewById(R.id.textView3);
		textView4 = (TextView)findViewById(R.id.textView4);
		
		// setupViews must run before setupListeners, because the listeners are attached to the
		// fields it assigns; in the other order those fields would still be null.
		setupViews();
		setupListeners();
		
		textView3.setText(UpdateUtils.getAppVersionName(ContextUtil.getInstance()));

		// textView4 marks that a newer version is available
		BizLayer.getInstance().getUserModule().checkNewVersion(this, new CheckNewVerionHandler() {
			
			@Override
			public void onSuccess(Boolean isUpgrade,
					String version, String description, String url) {
				// All three callbacks set a visibility, so the marker shows only on a positive
				// answer and stays hidden on both error paths.
				if(isUpgrade){
					textView4.setVisibility(View.VISIBLE);
				}else{
					textView4.setVisibility(View.GONE);
				}
			}
			
			@Override
			public void onFailure(YaltaError error) {
				textView4.setVisibility(View.GONE);
			}
			
			@Override
			public void onGotDataFailed(YaltaError error) {
				textView4.setVisibility(View.GONE);
			}
		});
	}

	private void setupListeners() {
		setting_newMessage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The screen opens only when shouldPassLoginCheck returns true; otherwise this tap
				// starts nothing here.
				if (UILayer.getInstance().shouldPassLoginCheck(
						SettingActivity.this)) {
					Intent it = new Intent(SettingActivity.this,
							PushSettingActivity.class);
					startActivity(it);
				}
			}
		});
		setting_trypassword.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same gate as the push-settings row.
				if (UILayer.getInstance().shouldPassLoginCheck(
						SettingActivity.this)) {
					Intent it = new Intent(SettingActivity.this,
							ChangePasswordActivity.class);
					startActivity(it);
				}
			}
		});
		setting_yijian.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent it = new Intent(SettingActivity.this,
						FeedBackActivity.class);
				startActivity(it);
			}
		});
		setting_about.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent it = new Intent(SettingActivity.this,
						AboutActivity.class);
				startActivity(it);
			}
		});
		setting_version.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Uses the UpdateUtils check rather than the user-module check made in onCreate.
				UpdateUtils.checkNewVersion(SettingActivity.this,true);
			}
		});
		setting_gongneng.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent it = new Intent(SettingActivity.this,
						IntroduceActivity.class);
				startActivity(it);

			}
		});
		setting_button_exit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				// logOut is called whether or not an account exists; with none, the button reads
				// as a log-in prompt and the same path leads to LoginActivity.
				BizLayer.getInstance().getUserModule().logOut();
				Intent intent = new Intent(SettingActivity.this,
						LoginActivity.class);
				// With CLEAR_TOP, if LoginActivity is already in the task, the activities above it
				// are removed and it is brought forward; finish closes this screen in either case.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			}
		});
		
		setting_enter_invite_code.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SettingActivity.this,EnterInviteCodeActivity.class);
				startActivity(intent);
			}
		});
	}

	private void setupViews() {
		setting_newMessage = (RelativeLayout) findViewById(R.id.setting_newMessage);
		setting_trypassword = (RelativeLayout) findViewById(R.id.setting_trypassword);
		setting_about = (RelativeLayout) findViewById(R.id.setting_about);
		setting_gongneng = (RelativeLayout) findViewById(R.id.setting_gongneng);
		setting_yijian = (RelativeLayout) findViewById(R.id.setting_yijian);
		setting_version = (RelativeLayout) findViewById(R.id.setting_version);

		setting_enter_invite_code = (RelativeLayout) findViewById(R.id.setting_enter_invite_code);
		setting_button_exit = (Button) findViewById(R.id.setting_button_exit);
	}

	/**
	 * The label is set in onStart rather than onCreate, so it is refreshed when the user returns,
	 * for example after logging in elsewhere.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		configUI();
	}
	
	private void configUI() {
		UserAccountEntity account = BizLayer.getInstance().getUserModule().getCurrentAccount();
		// A null current account means no one is logged in, so the button offers to log in instead
		// of log out.
		if(account == null){
			setting_button_exit.setText("立即登录");
		}else{
			setting_button_exit.setText("退出账号");
		}
	}
}
