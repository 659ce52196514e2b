/*
 * Looks up a string under a given name in the app's manifest meta-data through the package
 * manager. It gives null when the app info has no meta-data bundle or the package is not found.
 */
package com.baidu.push.example;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Helpers for the push service set-up.
 */
public class Utils {

	/**
	 * Reads a meta-data value of the application from the manifest, such as the push "api_key".
	 * Null when the manifest has none under that name.
	 */
	public static String getMetaValue(Context context, String metaKey) {
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle metaData = ai.metaData;
			return metaData == null ? null : metaData.getString(metaKey);
		} catch (PackageManager.NameNotFoundException e) {
			// If the package manager can't find this app's own package, the result is no value
			// rather than an error.
			return null;
		}
	}
}
