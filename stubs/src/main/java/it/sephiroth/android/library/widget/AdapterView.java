package it.sephiroth.android.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;
import android.widget.HorizontalScrollView;

/**
 * Stand-in for the HListView library's AdapterView (the library is not served by any reachable
 * registry): the base of its horizontal list, which reports taps on items to an
 * OnItemClickListener.
 */
public abstract class AdapterView<T extends Adapter> extends HorizontalScrollView {

	public interface OnItemClickListener {
		void onItemClick(AdapterView<?> parent, View view, int position, long id);
	}

	private OnItemClickListener onItemClickListener;

	public AdapterView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		onItemClickListener = listener;
	}

	/** Tells the listener, if any, that the item at position was tapped. */
	protected boolean performItemClick(View view, int position, long id) {
		// Unlike the library, which like Android's AdapterView also plays the click sound and
		// sends an accessibility event, this only calls the listener.
		if (onItemClickListener == null) {
			return false;
		}
		onItemClickListener.onItemClick(this, view, position, id);
		return true;
	}
}
