/*
 * A loading flag and the last scroll state gate the end-of-list check in onScroll.
 * onLoadMoreComplete clears the flag and resets the footer; the constructor also uses it to give
 * the footer its first look.
 */
package net.kk.ui.pulltorefreshlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * ListView with a footer that asks its OnLoadMoreListener for the next page when the user scrolls
 * to the end of the list. The footer shows a spinner until the owner calls onLoadMoreComplete;
 * while a load runs no second one starts.
 */
public class LoadMoreListView extends ListView implements AbsListView.OnScrollListener {

	public interface OnLoadMoreListener {
		void onLoadMore();
	}

	private OnLoadMoreListener onLoadMoreListener;
	private final ProgressBar progressBar;
	private final TextView textView;
	private boolean isLoadingMore = false;
	/**
	 * It starts idle, so no load runs until the user first scrolls.
	 */
	private int scrollState = SCROLL_STATE_IDLE;

	public LoadMoreListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		View footer = LayoutInflater.from(context).inflate(R.layout.load_more_footer, this, false);
		progressBar = (ProgressBar) footer.findViewById(R.id.load_more_pb);
		textView = (TextView) footer.findViewById(R.id.load_more_tv);
		// not selectable, so a tap on it never reaches the owner's item listener
		addFooterView(footer, null, false);
		// It registers itself through the super method. If an owner later calls
		// setOnScrollListener, that replaces this listener and loads stop.
		super.setOnScrollListener(this);
		onLoadMoreComplete();
	}

	public void setOnLoadMoreListener(OnLoadMoreListener listener) {
		onLoadMoreListener = listener;
	}

	/** Called by the owner when the requested page has arrived (or failed): the footer is ready again. */
	public void onLoadMoreComplete() {
		isLoadingMore = false;
		progressBar.setVisibility(View.GONE);
		textView.setText("加载更多");
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		this.scrollState = scrollState;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// only a scroll by the user reaching the footer asks for more
		if (onLoadMoreListener != null && !isLoadingMore && scrollState != SCROLL_STATE_IDLE
				&& firstVisibleItem + visibleItemCount >= totalItemCount) {
			// totalItemCount includes the footer. With 10 rows plus the footer (11 items), a first
			// visible index of 3 and 8 visible gives 11, so a load starts. onScroll calls made
			// while idle, such as those on layout, are ignored.
			isLoadingMore = true;
			progressBar.setVisibility(View.VISIBLE);
			textView.setText("正在加载...");
			onLoadMoreListener.onLoadMore();
		}
	}
}
