/*
 * Sets up the about screen: binds the back button, shows the installed version name after a 版本
 * prefix, and makes the WeChat row open WeChatActivity.
 */
package net.kk.bangkok.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import net.kk.bangkok.R;
import net.kk.bangkok.activity.BaseActivity;
import net.kk.utils.UpdateUtils;

/**
 * 关于我们: the app and its installed version, with a row that opens the WeChat account screen.
 */
public class AboutActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_about);
		bindBackButton();

		((TextView) findViewById(R.id.tvVersion)).setText("版本 " + UpdateUtils.getAppVersionName(this));
		findViewById(R.id.about_wechat).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(AboutActivity.this, WeChatActivity.class));
			}
		});
	}
}
