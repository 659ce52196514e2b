/*
 * A full-screen viewer that pages through the picture addresses passed in the intent, starting at
 * the given index. The page-change listener keeps an "n/total" label in step with the pager. Each
 * page is a fresh ZoomImageView. Its ScaleDragDetector turns touches into drag, fling and pinch
 * callbacks, and these edit the view's image matrix. While a pinch runs or the picture is
 * enlarged, the view keeps touches away from the pager, so panning never turns the page.
 */
package net.kk.bangkok.zoom_imageview.image;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import net.kk.bangkok.R;
import net.kk.bangkok.zoom_imageview.image.gestures.GestureDetector;
import net.kk.bangkok.zoom_imageview.image.gestures.OnGestureListener;

/**
 * Shows the pictures of "image_urls" full screen, one a page from "image_index", each to be
 * dragged and pinched. Opened from a picking screen it can remove the shown picture: result 32
 * with its index in "delete_index". STATE_TYPE 7 (a case's pictures) only shows them.
 */
public class ImagePagerActivity extends Activity {
	/**
	 * The caller tells a deletion from a plain back press by this code, since the back button
	 * finishes without setting a result.
	 */
	public static final int RESULT_CODE_DELETE = 32;
	public static final int STATE_TYPE_VIEW_ONLY = 7;

	private ViewPager pager;
	private TextView indicator;
	private String[] urls;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_pager);
		urls = getIntent().getStringArrayExtra("image_urls");
		pager = (ViewPager) findViewById(R.id.pager);
		indicator = (TextView) findViewById(R.id.indicator);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return urls.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// Each page gets a new view, so zoom and pan never carry over to another page;
				// pages the pager drops are removed in destroyItem.
				ZoomImageView imageView = new ZoomImageView(ImagePagerActivity.this);
				container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
				ImageLoader.getInstance().displayImage(urls[position], imageView);
				return imageView;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showIndicator(position);
			}
		});
		// The label is also set directly here, because selecting the page that is already current
		// (index 0 at start) reports no page change.
		int index = getIntent().getIntExtra("image_index", 0);
		pager.setCurrentItem(index);
		showIndicator(index);

		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		Button btnDelete = (Button) findViewById(R.id.btn_delete);
		if (getIntent().getIntExtra("STATE_TYPE", 0) == STATE_TYPE_VIEW_ONLY) {
			btnDelete.setVisibility(View.GONE);
		}
		btnDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_CODE_DELETE, new Intent().putExtra("delete_index", pager.getCurrentItem()));
				finish();
			}
		});
	}

	private void showIndicator(int position) {
		indicator.setText((position + 1) + "/" + urls.length);
	}

	/**
	 * A picture moved by the gestures its detector recognises: dragged, flung and pinched. While
	 * it is enlarged the pager leaves the finger to it.
	 */
	static class ZoomImageView extends ImageView implements OnGestureListener {
		/**
		 * Accumulates every drag and scale since the first touch, and after each change it is set
		 * as the view's image matrix.
		 */
		private final Matrix matrix = new Matrix();
		private final GestureDetector detector;
		private float scale = 1f;

		ZoomImageView(Context context) {
			super(context);
			detector = new ScaleDragDetector(context);
			detector.setOnGestureListener(this);
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			// On the first touch the matrix that the default scale type produced is copied before
			// switching to MATRIX, so the picture does not jump. Later touches skip this.
			if (getScaleType() != ScaleType.MATRIX) {
				matrix.set(getImageMatrix());
				setScaleType(ScaleType.MATRIX);
			}
			detector.onTouchEvent(event);
			// At scale 1 with no pinch, the pager may take a horizontal swipe as a page turn;
			// otherwise the finger stays with the picture. Returning true keeps the rest of the
			// gesture coming here.
			getParent().requestDisallowInterceptTouchEvent(detector.isScaling() || scale > 1f);
			return true;
		}

		@Override
		public void onDrag(float dx, float dy) {
			matrix.postTranslate(dx, dy);
			setImageMatrix(matrix);
		}

		@Override
		public void onFling(float startX, float startY, final float velocityX, final float velocityY) {
			// the picture glides on, a frame's share of the speed at a time, slowing down
			post(new Runnable() {
				// Velocities are in pixels per second, so dividing by 60 gives about one frame's
				// step. With velocityX 3000 the steps are 50, 45, 40.5 px and so on, stopping
				// after 38 frames about 491 px further on.
				float dx = velocityX / 60, dy = velocityY / 60;

				@Override
				public void run() {
					onDrag(dx, dy);
					dx *= 0.9f;
					dy *= 0.9f;
					// The glide ends once both steps together come to 1 px or less. The 16 ms
					// delay is about one frame.
					if (Math.abs(dx) + Math.abs(dy) > 1) {
						postDelayed(this, 16);
					}
				}
			});
		}

		@Override
		public void onScale(float scaleFactor, float focusX, float focusY) {
			// Each factor is relative to the previous pinch event, so they multiply into scale.
			// Scaling about the focus keeps the point between the fingers still.
			scale *= scaleFactor;
			matrix.postScale(scaleFactor, scaleFactor, focusX, focusY);
			setImageMatrix(matrix);
		}
	}

	/**
	 * Turns touch events into drags (one finger), flings (a fast release) and pinches.
	 */
	static class ScaleDragDetector implements GestureDetector {
		private final ScaleGestureDetector scaleDetector;
		private final float minFlingVelocity;
		private OnGestureListener listener;
		private VelocityTracker velocityTracker;
		private float lastX, lastY;
		private boolean pointersChanged;

		ScaleDragDetector(Context context) {
			minFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
			scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
				@Override
				public boolean onScale(ScaleGestureDetector detector) {
					listener.onScale(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
					return true;
				}
			});
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			// The scale detector sees every event first, so isInProgress is up to date for the
			// checks below.
			scaleDetector.onTouchEvent(event);
			switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				velocityTracker = VelocityTracker.obtain();
				velocityTracker.addMovement(event);
				lastX = event.getX();
				lastY = event.getY();
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
			case MotionEvent.ACTION_POINTER_UP:
				// getX reads the first pointer, which can become another finger when pointers come
				// or go. The flag makes the next MOVE only reset the baseline instead of dragging
				// by that jump.
				pointersChanged = true;
				break;
			case MotionEvent.ACTION_MOVE:
				if (velocityTracker != null) {
					velocityTracker.addMovement(event);
				}
				if (!pointersChanged && !scaleDetector.isInProgress()) {
					listener.onDrag(event.getX() - lastX, event.getY() - lastY);
				}
				pointersChanged = false;
				lastX = event.getX();
				lastY = event.getY();
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (velocityTracker != null) {
					velocityTracker.addMovement(event);
					// 1000 gives pixels per second, the unit of minFlingVelocity. A fling needs a
					// real UP, not a CANCEL, and the faster axis must be at or above the minimum.
					velocityTracker.computeCurrentVelocity(1000);
					float vx = velocityTracker.getXVelocity(), vy = velocityTracker.getYVelocity();
					if (event.getActionMasked() == MotionEvent.ACTION_UP && Math.max(Math.abs(vx), Math.abs(vy)) >= minFlingVelocity) {
						listener.onFling(lastX, lastY, vx, vy);
					}
					velocityTracker.recycle();
					velocityTracker = null;
				}
				break;
			}
			return true;
		}

		@Override
		public boolean isScaling() {
			return scaleDetector.isInProgress();
		}

		@Override
		public void setOnGestureListener(OnGestureListener listener) {
			this.listener = listener;
		}
	}
}
