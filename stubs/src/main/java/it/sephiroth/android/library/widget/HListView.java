package it.sephiroth.android.library.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * Stand-in for the HListView library's horizontal list view (not served by any reachable
 * registry): a horizontally scrolling row holding one view per adapter item, rebuilt when the
 * adapter's data changes, usable in a layout.
 */
public class HListView extends AdapterView<ListAdapter> {

	private final LinearLayout row;
	private ListAdapter adapter;

	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			fillRow();
		}

		@Override
		public void onInvalidated() {
			fillRow();
		}
	};

	public HListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		row = new LinearLayout(context);
		addView(row, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void setAdapter(ListAdapter adapter) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		adapter.registerDataSetObserver(observer);
		fillRow();
	}

	/** Asks the adapter again for its rows each time the list is shown, as a list does when laid out. */
	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		if (adapter != null && isShown()) {
			fillRow();
		}
	}

	/** One view per item; the view already at a position is handed back to the adapter for reuse. */
	private void fillRow() {
		// The library makes views only for items on screen and recycles others; here every item
		// gets a view at once.
		for (int i = 0; i < adapter.getCount(); i++) {
			View old = row.getChildAt(i);
			View item = adapter.getView(i, old, row);
			if (item != old) {
				if (old != null) {
					row.removeViewAt(i);
				}
				row.addView(item, i);
			}
			final int position = i;
			item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					performItemClick(v, position, adapter.getItemId(position));
				}
			});
		}
		while (row.getChildCount() > adapter.getCount()) {
			row.removeViewAt(row.getChildCount() - 1);
		}
	}

	/** Scrolls at once so that the item at position starts at the left edge. */
	public void setSelection(int position) {
		scrollTo(leftOf(position), 0);
	}

	public void smoothScrollToPosition(int position) {
		// The library scrolls just far enough to show the item; this always brings its left edge
		// to the start.
		smoothScrollTo(leftOf(position), 0);
	}

	private int leftOf(int position) {
		View item = row.getChildAt(position);
		return item == null ? 0 : item.getLeft();
	}
}
