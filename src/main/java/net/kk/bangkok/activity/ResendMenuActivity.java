/*
 * Shows the resendmenu layout with a cancel button that closes the screen through finish; the
 * activity adds no other behavior.
 */
package net.kk.bangkok.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import net.kk.bangkok.R;

public class ResendMenuActivity extends Activity {

	Button btn_resend_cancel;
	
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.resendmenu);
		btn_resend_cancel = (Button) findViewById(R.id.btn_resend_cancel);
		
		
		btn_resend_cancel.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

}
