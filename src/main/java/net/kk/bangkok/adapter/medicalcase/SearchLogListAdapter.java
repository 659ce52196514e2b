/*
 * Lists past search keywords and adds one extra trailing row that offers to clear the history.
 * Rows whose position falls inside the list show a keyword; the position just past the end shows
 * only the clear view. Each row reuses a holder stored in the view's tag.
 */
package net.kk.bangkok.adapter.medicalcase;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import net.kk.bangkok.R;
import net.kk.bangkok.dao.SearchLogEntity;

public class SearchLogListAdapter extends BaseAdapter {
	private List<SearchLogEntity> list;
	private Context context;
	
	public SearchLogListAdapter(Context context, List<SearchLogEntity> list) {
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		// The extra row is only added when keywords exist, so 3 keywords give 4 rows with the
		// clear row at position 3, while an empty list gives no rows at all.
		return list.size()>0?(list.size() + 1):0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		// getItem returns null, so callers map clicks by position: positions below list.size() are
		// keywords and position list.size() is the clear row.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SearchLogItemView itemView;
		if (convertView == null) {
			itemView = new SearchLogItemView();
			convertView = LayoutInflater.from(context).inflate(R.layout.list_item_search_log, null);
			itemView.tvKeyword = (TextView)convertView.findViewById(R.id.tvKeyword);
			itemView.ivIcon = (ImageView)convertView.findViewById(R.id.ivIcon);
			itemView.tvClear = (TextView)convertView.findViewById(R.id.tvClear);
			convertView.setTag(itemView);
		} else {
			itemView = (SearchLogItemView)convertView.getTag();
		}
		
		// Visibility is set in both branches because a recycled view may have been either kind of
		// row before.
		if (position >= list.size()) {// 清除搜索记录
			itemView.tvKeyword.setVisibility(View.GONE);
			itemView.ivIcon.setVisibility(View.GONE);
			itemView.tvClear.setVisibility(View.VISIBLE);
			
		} else {
			itemView.tvKeyword.setVisibility(View.VISIBLE);
			// The icon is hidden for keyword rows as well, so it is never shown by this adapter.
			itemView.ivIcon.setVisibility(View.GONE);
			itemView.tvClear.setVisibility(View.GONE);
			itemView.tvKeyword.setText(list.get(position).getKeyword());
		}

		return convertView;
	}
	
	/**
	 * Holds the three child views of the search-log row so that both row kinds can toggle them
	 * without calling findViewById again.
	 */
	private class SearchLogItemView {
		TextView tvKeyword;
		ImageView ivIcon;
		TextView tvClear;
	}

}
