/*
 * Shows the splash layout for one second, then opens ContainerActivityGroup and finishes itself,
 * so Back from the main screen does not return to the splash.
 */
package net.kk.bangkok.activity.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import net.kk.bangkok.R;

public class AppStartAcivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
		setContentView(R.layout.acvitity_app_start);
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				// Back during the splash finished it: the user left, so nothing opens.
				if (AppStartAcivity.this.isFinishing()) {
					return;
				}
				Intent mainIntent = new Intent(AppStartAcivity.this,ContainerActivityGroup.class);
				AppStartAcivity.this.startActivity(mainIntent);
				AppStartAcivity.this.finish();
			}
		}, 1000);
	}
}
