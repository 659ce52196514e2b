/*
 * A ViewFlipper whose onDetachedFromWindow, on API level ECLAIR_MR1 or higher, catches an
 * IllegalArgumentException from the parent call, logs a warning, and then stops flipping in any
 * case. On lower API levels it calls the parent method directly.
 */
package net.kk.bangkok.ui.component;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ViewFlipper;

public class FixedViewFlipper extends ViewFlipper {
	
	
	public FixedViewFlipper(Context context) {
		super(context);
	}
	
	public FixedViewFlipper(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/* (non-Javadoc)
	 * @see android.widget.ViewFlipper#onDetachedFromWindow()
	 */
	@Override
	public void onDetachedFromWindow() {
		
		// Ignore Exception on Android 2.2.x
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR_MR1) {
			try {
				super.onDetachedFromWindow();
			} catch (IllegalArgumentException e) {
				Log.w("BabyLon", "Android project  issue 6191  workaround.");
			} finally {
				super.stopFlipping();
			}
		} else {
			super.onDetachedFromWindow();
		}
	}
	
}
