/*
 * Phone verification screen with a 57 second countdown. The number passed in under the "str" extra
 * is shown in textView3. Pressing either button starts TimeCount, whose ticks disable both buttons
 * and show the seconds left and whose finish enables them again. Editing the code field recolors
 * the verify button and shows toasts, and onDestroy cancels the timer.
 */
package net.kk.bangkok.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import net.kk.bangkok.R;

public class YanPhoneActivity extends Activity {
	String getphonenumber;
	String mobile;
	boolean ones = true;
	private TextView textView3;
	private TimeCount time;
	Button checking;// 验证倒计时
	Button btn_login_phone_yanzheng;
	private TextView login_phone_back;
	EditText ed_phonenumber;
	String code;
	private String TAG="YanPhoneActivity";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_phone);
		
		Intent intent = getIntent();
		// The launching intent must carry extras; if getExtras returns null, this line throws.
		String phoneNumber= intent.getExtras().getString("str");
		Log.i(TAG, "传递电话号码为"+phoneNumber);
		textView3=(TextView)findViewById(R.id.textView3);
		textView3.setText(phoneNumber);
		ed_phonenumber=(EditText)findViewById(R.id.ed_phonenumber);
		// Read during onCreate, so this holds the field's starting text, not what the user types
		// later.
		code=ed_phonenumber.getText().toString();
		// Total of 57000 ms in 1000 ms steps, so about 57 ticks before onFinish.
		time = new TimeCount(57000, 1000);
		ones = false;
		btn_login_phone_yanzheng = (Button) findViewById(R.id.btn_login_phone_yanzheng);
		login_phone_back=(TextView)findViewById(R.id.login_phone_back);
		time = new TimeCount(57000, 1000);
		btn_login_phone_yanzheng.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {//验证
				// 点击验证按钮

				time.start();
				mobile = textView3.getText().toString().trim();
				Log.i(TAG,""+mobile );


			}
		});

		checking = (Button) findViewById(R.id.time_in);
		checking.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				time.start();
				btn_login_phone_yanzheng.setBackgroundResource(R.color.bg_color);
			}
		});
		
		ed_phonenumber.addTextChangedListener(mTextWatcher);
		login_phone_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the timer so that onTick and onFinish no longer touch this screen's views once it
		// is destroyed.
		time.cancel();
	}

	/* 定义一个倒计时的内部类 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			checking.setText("还有57");
			
			checking.setClickable(true);
			btn_login_phone_yanzheng.setBackgroundResource(R.color.login_textback);
			btn_login_phone_yanzheng.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			checking.setClickable(false);
			btn_login_phone_yanzheng.setClickable(false);
			btn_login_phone_yanzheng.setBackgroundResource(R.color.text_color);
			// Integer division gives whole seconds: 42500 ms left shows 42 before the label text.
			checking.setText(millisUntilFinished / 1000 + "时间");
		   
		}
	}
	
	/**
	 * Each edit runs before, on and after in that order. The button first loses focusability and
	 * gets bg_color, then ends blue, with a toast at every step.
	 */
	TextWatcher mTextWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			Toast.makeText(YanPhoneActivity.this, "点击前", 1000).show();
			btn_login_phone_yanzheng.setBackgroundResource(R.color.blue);
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
			btn_login_phone_yanzheng.setFocusable(false);
			btn_login_phone_yanzheng.setBackgroundResource(R.color.bg_color);
			Toast.makeText(YanPhoneActivity.this, "", 1000).show();
		}

		@Override
		public void afterTextChanged(Editable s) {

			btn_login_phone_yanzheng.setBackgroundResource(R.color.blue);
			Toast.makeText(YanPhoneActivity.this, "可以点击", 1000).show();
		}
	};
}
