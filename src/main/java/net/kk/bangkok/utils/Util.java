/*
 * Shared helpers: dp to pixels at the screen's density, and a check that text is made of decimal
 * digits only.
 */
package net.kk.bangkok.utils;

import android.content.Context;

/**
 * Conversions used by the screens and adapters.
 */
public class Util {

	/** dp to pixels on this screen, rounded. */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the cast rounds the result: 3 dp at density 1.5 gives 4.5 + 0.5, so 5
		// px.
		return (int) (dpValue * scale + 0.5f);
	}

	/** True when the text is a whole number made of decimal digits only, such as "1400000000". */
	public static boolean isNumeric(String str) {
		return str != null && str.matches("[0-9]+");
	}
}
