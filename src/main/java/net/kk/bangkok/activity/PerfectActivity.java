/*
 * Shows the login_perfect form and looks up its photo, nickname, user name, password and
 * next-button views; no listeners are attached to them.
 */
package net.kk.bangkok.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import net.kk.bangkok.R;
import net.kk.bangkok.song.utils.CircularImage;

public class PerfectActivity extends Activity {

	CircularImage cover_user_photo;
	TextView nickname;
	EditText loginUserNameEdit;
	EditText loginPasswordEdit;
	Button btn_nextone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_perfect);
		cover_user_photo = (CircularImage) findViewById(R.id.cover_user_photo);
		nickname = (TextView) findViewById(R.id.nickname);
		loginUserNameEdit = (EditText) findViewById(R.id.loginUserNameEdit);
		loginPasswordEdit = (EditText) findViewById(R.id.loginPasswordEdit);
		
		// These reads run inside onCreate, so they see only the fields' initial text, and the
		// trimmed strings stay in locals that end with the method.
		String name = loginUserNameEdit.getText().toString().trim();  
        String upassword = loginPasswordEdit.getText().toString().trim(); 
		btn_nextone=(Button) findViewById(R.id.btn_nextone);

	}

}
