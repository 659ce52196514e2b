/*
 * Entry screen for new consultations that offers two paths: uploading a medical case through the
 * camera screen, or asking a text question in ComposeActivity. Each path passes its own
 * MEDICIALCASE_TYPE (2 or 1). The shared photo path list is cleared every time this screen starts,
 * so no earlier selection carries into a new submission.
 */
package net.kk.bangkok.activity.medicalcase;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.kk.bangkok.R;
import net.kk.bangkok.activity.BaseActivity;
import net.kk.bangkok.uploadphoto.activity.CameraFromSettingActivity;
import net.kk.bangkok.uploadphoto.activity.UpLoadPhotoPaths;

public class PreComposeMedicalCaseActivity extends BaseActivity {


	RelativeLayout btn_uploading_casehistory;
	TextView tv_no_history;

	Button  message_present,uploading_casehistory,btn_message_send_anim;
	LinearLayout ln_title_look_back;
	LinearLayout lin_lookhistory_anim;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_medicalcase_pre_compose);


		// -- set up TitleBar
		bindBackButton();
		
		btn_uploading_casehistory = (RelativeLayout) findViewById(R.id.btn_uploading_casehistory);
		tv_no_history = (TextView) findViewById(R.id.tv_no_history);
		btn_uploading_casehistory
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// 上传病历
						Intent intent = new Intent();
						// Goes to photo selection first with type 2, rather than straight to the
						// compose form.
						intent.setClass(PreComposeMedicalCaseActivity.this,
								CameraFromSettingActivity.class);
						intent.putExtra("MEDICIALCASE_TYPE", 2);
						startActivity(intent);
					}
				});
		tv_no_history.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent(PreComposeMedicalCaseActivity.this,
						ComposeActivity.class);
				// Type 1 makes ComposeActivity hide its photo area and submit text only.
				it.putExtra("MEDICIALCASE_TYPE", 1);
				startActivity(it);
			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs on each onStart, including returns from the camera or compose screens, which resets
		// any photos picked earlier.
		UpLoadPhotoPaths.getInstance().getPaths().clear();
	}
}
