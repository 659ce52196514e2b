/*
 * Lays out one fixed-size, centre-cropped ImageView per path in the order given. Each tap puts the
 * photo's index into the shared intent as "image_index" and starts it for a result. A tap does
 * nothing until setIntent has been called, and the view's context must be an Activity.
 */
package net.kk.bangkok.uploadphoto.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import net.kk.bangkok.activity.Constant;

/**
 * The strip of picked photos at the foot of the camera and album screens. Tapping a photo opens
 * the preview intent set by its screen at that photo, for the result code given with the photos.
 */
public class FinePhotoLinearLayout extends LinearLayout {
	/**
	 * Every thumbnail shares this one Intent, so each tap overwrites "image_index" before
	 * launching.
	 */
	private Intent intent;

	public FinePhotoLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setIntent(Intent intent) {
		this.intent = intent;
	}

	public void addBitmap(List<String> paths, final int requestCode) {
		// Existing thumbnails are removed first, so each call rebuilds the strip from the given
		// paths alone.
		removeAllViews();
		for (int i = 0; i < paths.size(); i++) {
			ImageView iv = new ImageView(getContext());
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// Every thumbnail gets the size from Constant.width and Constant.height, with a
			// 4-pixel margin on each side.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(Constant.width, Constant.height);
			lp.setMargins(4, 4, 4, 4);
			addView(iv, lp);
			// The path is passed to the loader unchanged, so it must already carry its scheme,
			// such as "file:/...".
			ImageLoader.getInstance().displayImage(paths.get(i), iv);
			// A final copy of i for the listener. For example, tapping the third thumbnail sends
			// image_index 2.
			final int index = i;
			iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (intent != null) {
						intent.putExtra("image_index", index);
						((Activity) getContext()).startActivityForResult(intent, requestCode);
					}
				}
			});
		}
	}

	public void clearBitmap() {
		removeAllViews();
	}
}
