/*
 * Lets the user edit their nickname. onStart fills the field from the current account, and the
 * save button sends the new name to the server. On success the new name is written into the cached
 * user entity and the local database, and the screen finishes. The delete icon clears the field
 * and is shown only when the field has text after loading.
 */
package net.kk.bangkok.activity.user;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import net.kk.bangkok.R;
import net.kk.bangkok.activity.BaseActivity;
import net.kk.bangkok.biz.BizLayer;
import net.kk.bangkok.biz.DBLayer;
import net.kk.bangkok.biz.YaltaError;
import net.kk.bangkok.dao.UserAccountEntity;
import net.kk.bangkok.http.SimpleHttpResponseHandler;
import net.kk.bangkok.utils.KKHelper;

/**
 * 昵称设置
 *
 */
public class SetNickNameActivity extends BaseActivity {
	@SuppressWarnings("unused")
	private static final String TAG = "SetNickNameActivity";
	EditText edit_name_nikename;
	ImageView image_button_delete;
	Button btn_save_nikename;
	int maxLength = 10;
	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nicheng);
		bindBackButton();

		edit_name_nikename = (EditText) findViewById(R.id.edit_name_nikename);
		image_button_delete = (ImageView) findViewById(R.id.image_button_delete);
		btn_save_nikename = (Button) findViewById(R.id.btn_save_nikename);

		if (edit_name_nikename.getText().toString().equals("")) {
			image_button_delete.setVisibility(View.GONE);
		}

		image_button_delete.setOnClickListener(new View.OnClickListener() {// 删除按钮点击事件
					@Override
					public void onClick(View arg0) {
						edit_name_nikename.setText("");
						btn_save_nikename.setTextColor(getResources().getColor(R.color.red));
					}
				});

		btn_save_nikename.setOnClickListener(new View.OnClickListener() {// 保存按钮点击事件
					@Override
					public void onClick(View arg0) {
						final String nikeName = edit_name_nikename.getText().toString();
						// The length is not trimmed: "a" is rejected, while "ab" or two spaces
						// pass.
						if (nikeName.length() >= 2) {
							updateNickName(nikeName);
						} else {
							Toast.makeText(getApplicationContext(), "昵称不能少于两个字", Toast.LENGTH_LONG).show();
						}

					}
				});

	}

	@Override
	protected void onStart() {
		super.onStart();
		// onStart runs on every return to the foreground, so the field is reloaded from the
		// account each time and any unsaved edit is replaced.
		configUI();
	}

	private void configUI() {
		UserAccountEntity currentAccount = BizLayer.getInstance().getUserModule().getCurrentAccount();

		// Without a logged-in user, the field shows the text "未登录" instead of a name.
		if (null == currentAccount || null == currentAccount.getUser()) {// 还没登录
			edit_name_nikename.setText("未登录");
		} else {
			edit_name_nikename.setText(currentAccount.getUser().getNickName());
		}
		// The name is loaded here, after onCreate hid the delete button for the empty field.
		image_button_delete.setVisibility(edit_name_nikename.getText().length() == 0 ? View.GONE : View.VISIBLE);
	}

	/**
	 * 设置昵称，保存至本地数据库
	 * 
	 * @param nickName
	 */
	public void updateNickName(final String nickName) {
		// 请求网络，更新服务器上的昵称，成功后保存至本地数据库

		InputMethodManager manager = ((InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE));
		// Hides the keyboard before the progress dialog appears.
		manager.hideSoftInputFromWindow(edit_name_nikename.getWindowToken(), 0);

		progressDialog = KKHelper.showProgreeDialog(this);

		BizLayer.getInstance().getUserModule().changeNickName(nickName, this, new SimpleHttpResponseHandler() {

			@Override
			public void onSuccess() {
				progressDialog.dismiss();

				// 保存至数据库
				UserAccountEntity currentAccount = BizLayer.getInstance().getUserModule().getCurrentAccount();
				// The local update happens only when a user is cached; otherwise success is still
				// reported and the screen closes.
				if (null != currentAccount && null != currentAccount.getUser()) {
					currentAccount.getUser().setNickName(nickName);
					// Changing the entity in memory and then persisting it means later calls to
					// getCurrentAccount and reads from the database both see the new name.
					DBLayer.getInstance().getDaoSession().getUserEntityDao().update(currentAccount.getUser());
				}

				Toast.makeText(getApplicationContext(), getMsg(), Toast.LENGTH_LONG).show();
				SetNickNameActivity.this.finish();
			}

			@Override
			public void onFailure(YaltaError yaltaError) {
				progressDialog.dismiss();

			}
		});
	}

}
