/*
 * Image view that draws itself rotated about its centre by the angle a RotateOrientations value
 * selects. setRotateOrientation stores the value and invalidates, and draw then rotates the
 * canvas, clips and lets ImageView paint.
 */
package net.kk.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Region;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RotatableImageView extends ImageView {

	/**
	 * 画面的旋转方向
	 */
	private RotateOrientations rotateOrientation = RotateOrientations.NORMAL;

	public RotatableImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setRotateOrientation(RotateOrientations rotateOrientation) {
		this.rotateOrientation = rotateOrientation;
		invalidate();
	}

	@Override
	public void draw(Canvas canvas) {
		switch (rotateOrientation) {
		case REVERSE:
			canvas.rotate(180, this.getWidth() / 2, this.getHeight() / 2);
			break;
		case TOP_DOWN:
			canvas.rotate(90, this.getWidth() / 2, this.getHeight() / 2);
			break;
		case DOWN_TOP:
			canvas.rotate(-90, this.getWidth() / 2, this.getHeight() / 2);
			break;
		default:
			break;
		}
		// REPLACE drops the parent's clip and substitutes the view's bounds, mapped through the
		// rotation above.
		canvas.clipRect(0, 0, this.getWidth(), this.getHeight(), Region.Op.REPLACE);
		super.draw(canvas);
	}
}
