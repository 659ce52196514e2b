/*
 * Adapter that binds each StepInstanceEntity into a recycled row, with a holder kept in the row's
 * tag. The icon comes from the calendar adapter's shared image array by item type, and the
 * finished mark is set on every bind.
 */
package net.kk.bangkok.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import net.kk.bangkok.R;
import net.kk.bangkok.dao.StepInstanceEntity;

/**
 * Rows of the step instances of one day on the home page's plan page: the item type's icon, the
 * title and item title, and a check mark once the step is finished. Reads the caller's list.
 */
public class StepInstanceListAdapter extends BaseAdapter {
	private Context context;
	private List<StepInstanceEntity> list;

	public StepInstanceListAdapter(Context context, List<StepInstanceEntity> list) {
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
		// The position serves as the id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		StepInstanceItemView itemView;
		if (convertView == null) {
			itemView = new StepInstanceItemView();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_step_instance, null);
			itemView.ivType = (ImageView) convertView.findViewById(R.id.ivType);
			itemView.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
			itemView.tvItemTitle = (TextView) convertView.findViewById(R.id.tvItemTitle);
			itemView.ivFinished = (ImageView) convertView.findViewById(R.id.ivFinished);
			convertView.setTag(itemView);
		} else {
			itemView = (StepInstanceItemView) convertView.getTag();
		}
		// The item type is a 1-based index into the image array: type 8 reads images[7], and a
		// type outside the array's range throws.
		StepInstanceEntity stepInstanceEntity = list.get(position);
		// Item types 1 to 8 map onto the same icons as the calendar; the closing row has type 8.
		itemView.ivType.setImageResource(CalendarPlanListAdapter.images[stepInstanceEntity.getItemType() - 1]);
		itemView.tvTitle.setText(stepInstanceEntity.getTitle());
		itemView.tvItemTitle.setText(stepInstanceEntity.getItemTitle());
		// A null flag counts as unfinished.
		if (stepInstanceEntity.getFinished() != null && stepInstanceEntity.getFinished()) {
			// Both branches set visibility, because a recycled row may still show the mark of the
			// step it showed before.
			itemView.ivFinished.setVisibility(View.VISIBLE);
		} else {
			itemView.ivFinished.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * Holder of the four views of one row.
	 */
	private class StepInstanceItemView {
		ImageView ivType;
		TextView tvTitle;
		TextView tvItemTitle;
		ImageView ivFinished;
	}
}
