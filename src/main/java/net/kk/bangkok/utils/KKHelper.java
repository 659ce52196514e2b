/*
 * Shows the common waiting dialog on a given screen, and short toasts through the application
 * context so no Activity is needed.
 */
package net.kk.bangkok.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

import net.kk.bangkok.application.ContextUtil;

/**
 * Small UI helpers shared by the screens: the waiting dialog and short messages.
 */
public class KKHelper {

	/**
	 * Shows a spinning "请稍候..." dialog on the given screen; the caller dismisses it when its request
	 * has answered. Back cancels it.
	 */
	public static ProgressDialog showProgreeDialog(Context context) {
		// No title, indeterminate, and cancelable, so Back closes it without a listener. The
		// returned dialog is what the caller dismisses.
		return ProgressDialog.show(context, null, "请稍候...", true, true);
	}

	/**
	 * Shows a short message over whatever screen is in front, through the app's context.
	 */
	public static void showToast(String message) {
		// Uses the application context from ContextUtil, so this can be called without an Activity
		// and shows for Toast.LENGTH_SHORT.
		Toast.makeText(ContextUtil.getInstance(), message, Toast.LENGTH_SHORT).show();
	}
}
