/*
 * Splits comma-separated path lists, builds image URLs through BangkokResourceUtils, and checks
 * whether the device has a camera.
 */
package net.kk.bangkok.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Image helpers: the resource-server URLs of uploaded pictures and the camera check.
 */
public class ImageUtil {

	/**
	 * Splits a comma separated list of picture paths, as a case's "imglist" holds them; empty parts
	 * are dropped, so null or "" gives an empty list.
	 */
	public static List<String> splitUrls(String urls) {
		List<String> list = new ArrayList<String>();
		if (urls != null) {
			// Each part is trimmed, and parts left empty are dropped. For example, " a.jpg,,b.jpg
			// " gives ["a.jpg", "b.jpg"].
			for (String url : urls.split(",")) {
				if (url.trim().length() > 0) {
					list.add(url.trim());
				}
			}
		}
		return list;
	}

	/** URL of the full size picture of a path on the resource server. */
	public static String getBigImageURL(String path) {
		return BangkokResourceUtils.imageUrlWithPath(path);
	}

	/** URL of the small preview of a path on the resource server. */
	public static String getSmallImageURL(String path) {
		return BangkokResourceUtils.imageWithPathForPreview(path);
	}

	/** Whether the device has any camera to take a picture with. */
	public static boolean checkIsHasCamera(Context context) {
		// FEATURE_CAMERA_ANY counts a front or external camera too, not only a back camera.
		return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
	}
}
