/*
 * Shows the activity_wechat layout and calls bindBackButton; the screen holds no state or logic of
 * its own.
 */
package net.kk.bangkok.activity.setting;

import android.os.Bundle;

import net.kk.bangkok.R;
import net.kk.bangkok.activity.BaseActivity;

public class WeChatActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wechat);
		bindBackButton();
		
	}
}
