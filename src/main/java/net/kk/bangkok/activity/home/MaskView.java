/*
 * A view that paints its whole canvas one fixed translucent colour on every draw. It has no touch
 * handling of its own.
 */
package net.kk.bangkok.activity.home;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

/**
 * Translucent layer over the home content while the left menu is open: it dims the shrunk content
 * and, through the touch listener ContainerActivityGroup gives it, takes the taps that close the
 * menu.
 */
public class MaskView extends View {

	/** 30% black */
	private static final int MASK_COLOR = 0x4D000000;

	public MaskView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(MASK_COLOR);
	}
}
