/*
 * Shows the planappraise layout. The back label closes the screen through finish, and the post
 * button gets a listener whose onClick has an empty body.
 */
package net.kk.bangkok.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import net.kk.bangkok.R;

public class PlanAppraiseActivity extends Activity {

	Button btn_post_to;
	TextView tv_planappraise_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.planappraise);
		btn_post_to = (Button) findViewById(R.id.btn_post_to);
		tv_planappraise_back=(TextView) findViewById(R.id.tv_planappraise_back);
		tv_planappraise_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
					finish();
			}
		});

		// Setting even an empty listener makes the button clickable.
		btn_post_to.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				

			}
		});
	}

}
