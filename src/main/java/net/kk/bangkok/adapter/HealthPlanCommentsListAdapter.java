/*
 * Adapter that binds each CommentEntity's name, date and comment text into a row. The row's three
 * TextViews are cached in a holder stored as its tag, so findViewById runs only when a row is
 * first inflated.
 */
package net.kk.bangkok.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import net.kk.bangkok.R;
import net.kk.bangkok.dao.CommentEntity;

/**
 * Rows of comments on a health plan or on one of its steps: author, date and text. Reads the
 * caller's list, so the caller refills it and calls notifyDataSetChanged.
 */
public class HealthPlanCommentsListAdapter extends BaseAdapter {
	private Context context;
	private List<CommentEntity> list;

	public HealthPlanCommentsListAdapter(Context context, List<CommentEntity> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids are not stable across list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CommentItemView itemView;
		if (convertView == null) {
			itemView = new CommentItemView();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_health_plan_comment, null);
			itemView.tvName = (TextView) convertView.findViewById(R.id.tvName);
			itemView.tvDate = (TextView) convertView.findViewById(R.id.tvDate);
			itemView.tvComment = (TextView) convertView.findViewById(R.id.tvComment);
			convertView.setTag(itemView);
		} else {
			// A recycled row always carries a CommentItemView tag, because every row is created by
			// the branch above.
			itemView = (CommentItemView) convertView.getTag();
		}
		CommentEntity commentEntity = list.get(position);
		itemView.tvName.setText(commentEntity.getName());
		itemView.tvDate.setText(commentEntity.getDate());
		itemView.tvComment.setText(commentEntity.getComment());
		return convertView;
	}

	/**
	 * Holder of one row's views, kept in the row's tag.
	 */
	private class CommentItemView {
		TextView tvName;
		TextView tvDate;
		TextView tvComment;
	}
}
