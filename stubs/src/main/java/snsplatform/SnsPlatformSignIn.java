package snsplatform;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import java.util.UUID;

/**
 * Stand-in for the SNS platforms' own sign-in (QQ, 微博), which the real app reaches through the
 * platform's SDK. Like the platform's sign-in page, it asks for the platform account and hands back
 * what the platform gives an app: a stable open id for that account on that platform, the nickname
 * and the avatar URL (this stand-in hosts no pictures, so none).
 */
public class SnsPlatformSignIn {

	public interface Listener {
		void onSignedIn(String openId, String nickName, String avatar);
	}

	public static void signIn(Activity activity, final String platform, final Listener listener) {
		final EditText etAccount = new EditText(activity);
		etAccount.setHint("账号");
		new AlertDialog.Builder(activity).setTitle(platform + " 登录").setView(etAccount)
				.setPositiveButton("授权并登录", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String account = etAccount.getText().toString().trim();
						if (account.length() > 0) {
							// Any non-blank account signs in unchecked, unlike the real platforms;
							// the open id is a name-based UUID of platform and account.
							String openId = UUID.nameUUIDFromBytes((platform + ":" + account).getBytes()).toString();
							listener.onSignedIn(openId, account, null);
						}
					}
				}).setNegativeButton("取消", null).show();
	}
}
