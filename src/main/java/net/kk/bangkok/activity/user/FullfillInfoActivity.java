/*
 * Profile screen whose texts and avatar are redrawn from the current account's user each time it
 * starts and after an avatar upload. Tapping the avatar row asks any app for an image. The chosen
 * content stream goes to the user module's editAvatar; on success the new avatar URL from the
 * response is stored on the user, saved and shown. Tapping the nickname row opens the nickname
 * screen, and the new name shows up through onStart.
 */
package net.kk.bangkok.activity.user;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.FileNotFoundException;
import java.io.InputStream;

import net.kk.bangkok.R;
import net.kk.bangkok.activity.BaseActivity;
import net.kk.bangkok.biz.BizLayer;
import net.kk.bangkok.biz.DBLayer;
import net.kk.bangkok.biz.YaltaError;
import net.kk.bangkok.dao.UserEntity;
import net.kk.bangkok.http.SimpleHttpResponseHandler;
import net.kk.bangkok.utils.KKHelper;

/**
 * 个人资料: the signed-in user's avatar, nickname and account. The nickname row opens
 * SetNickNameActivity; the avatar row lets the user pick a picture and uploads it as the new avatar.
 */
public class FullfillInfoActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Request code matched in onActivityResult to recognise the image picker's result.
	 */
	private static final int REQUEST_CODE_PICK_AVATAR = 1;

	private ImageView ivAvatar;
	private TextView tvNickName;
	private TextView tvAccount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fullfill_info);
		bindBackButton();

		ivAvatar = (ImageView) findViewById(R.id.ivAvatar);
		tvNickName = (TextView) findViewById(R.id.tvNickName);
		tvAccount = (TextView) findViewById(R.id.tvAccount);
		findViewById(R.id.avatarArea).setOnClickListener(this);
		findViewById(R.id.nickNameArea).setOnClickListener(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// also after the nickname screen closes
		configUI();
	}

	private void configUI() {
		UserEntity user = BizLayer.getInstance().getUserModule().getCurrentAccount().getUser();
		tvNickName.setText(user.getNickName());
		tvAccount.setText(user.getName());
		// With no avatar URL the placeholder is set explicitly, since configUI runs again and the
		// view would otherwise keep an earlier image.
		if (user.getAvatar() != null) {
			ImageLoader.getInstance().displayImage(user.getAvatar(), ivAvatar);
		} else {
			ivAvatar.setImageResource(R.drawable.place_holder_avatar);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.avatarArea:
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
			startActivityForResult(intent, REQUEST_CODE_PICK_AVATAR);
			break;
		case R.id.nickNameArea:
			startActivity(new Intent(this, SetNickNameActivity.class));
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick or a null result intent uploads nothing.
		if (requestCode == REQUEST_CODE_PICK_AVATAR && resultCode == RESULT_OK && data != null) {
			try {
				// openInputStream throws FileNotFoundException when the picked content can't be
				// opened, and the user then gets a toast instead.
				uploadAvatar(getContentResolver().openInputStream(data.getData()));
			} catch (FileNotFoundException e) {
				KKHelper.showToast("无法读取图片");
			}
		}
	}

	private void uploadAvatar(InputStream inputStream) {
		final ProgressDialog progressDialog = KKHelper.showProgreeDialog(this);
		BizLayer.getInstance().getUserModule().editAvatar(inputStream, this, new SimpleHttpResponseHandler() {
			@Override
			public void onSuccess() {
				progressDialog.dismiss();
				UserEntity user = BizLayer.getInstance().getUserModule().getCurrentAccount().getUser();
				// The new avatar URL is read from the avatar field of the response's data object
				// before the user row is saved.
				user.setAvatar(getResponseData().optJSONObject("data").optString("avatar"));
				DBLayer.getInstance().getDaoSession().getUserEntityDao().update(user);
				KKHelper.showToast(getMsg());
				// Redraws from the updated user, so the new avatar shows at once.
				configUI();
			}

			@Override
			public void onFailure(YaltaError error) {
				// On failure only the dialog is closed, and the stored avatar is left as it was.
				progressDialog.dismiss();
			}
		});
	}
}
