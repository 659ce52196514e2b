/*
 * Converts dp to pixels by the screen's density, rounding half up for positive values.
 */
package net.kk.utils;

import android.content.Context;

/**
 * Screen unit conversions.
 */
public class DisplayUtil {

	/** dp to pixels on this screen, rounded. */
	public static int dip2px(Context context, float dipValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dipValue * scale + 0.5f);
	}
}
