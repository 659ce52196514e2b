/*
 * Reads the installed version name and runs the server's upgrade check, which answers through a
 * handler that shows an update dialog or a toast.
 */
package net.kk.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import net.kk.bangkok.biz.BizLayer;
import net.kk.bangkok.biz.YaltaError;
import net.kk.bangkok.biz.user.CheckNewVerionHandler;
import net.kk.bangkok.utils.KKHelper;

/**
 * The app's version and the check for a newer one (server action base.upgrade).
 */
public class UpdateUtils {

	/** versionName of the installed app, "" if the package can't be read. */
	public static String getAppVersionName(Context context) {
		try {
			// Flags of 0 ask for only the basic package info, which carries versionName.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/**
	 * Asks the server whether a newer version exists; if so, offers it in a dialog on the given
	 * screen, whose "立即更新" opens the download address. With showResult false (the check at start)
	 * nothing else is shown: no "up to date" message and no error alert. With showResult true (the
	 * user asked from Settings) an up-to-date answer is told too and errors are alerted.
	 */
	public static void checkNewVersion(final Context context, final boolean showResult) {
		// The callbacks show UI on context, so context must be able to hold a dialog, such as an
		// Activity.
		CheckNewVerionHandler handler = new CheckNewVerionHandler() {

			@Override
			public void onSuccess(Boolean isUpgrade, String version, String description, final String url) {
				if (isUpgrade) {
					new AlertDialog.Builder(context).setTitle("发现新版本 " + version).setMessage(description)
							.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// Opens the returned address with whatever handles ACTION_VIEW
									// for it.
									context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
								}
							}).setNegativeButton("以后再说", null).show();
				} else if (showResult) {
					KKHelper.showToast("当前已是最新版本");
				}
			}

			@Override
			public void onFailure(YaltaError error) {
				// the handler has already alerted the error when the user asked; at start nothing is said
			}
		};
		// The handler's own failure alert is suppressed only for the silent start-up check.
		handler.setPreventFailtureAlert(!showResult);
		BizLayer.getInstance().getUserModule().checkNewVersion(context, handler);
	}
}
