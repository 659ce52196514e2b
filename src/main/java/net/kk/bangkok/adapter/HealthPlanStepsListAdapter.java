/*
 * Adapter that binds each HealthPlanStepEntity into a recycled row. The type icon comes from the
 * calendar adapter's shared image array, the text from the entity, and a holder in the row's tag
 * keeps both views.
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
import net.kk.bangkok.dao.HealthPlanStepEntity;

/**
 * Rows of a health plan's steps on the plan detail screen: the icon of the step's item type and
 * its text. Reads the caller's list, so the caller refills it and calls notifyDataSetChanged.
 */
public class HealthPlanStepsListAdapter extends BaseAdapter {
	private Context context;
	private List<HealthPlanStepEntity> list;

	public HealthPlanStepsListAdapter(Context context, List<HealthPlanStepEntity> list) {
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		StepItemView itemView;
		if (convertView == null) {
			itemView = new StepItemView();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_health_plan_step, null);
			itemView.ivType = (ImageView) convertView.findViewById(R.id.ivType);
			itemView.tvText = (TextView) convertView.findViewById(R.id.tvText);
			convertView.setTag(itemView);
		} else {
			itemView = (StepItemView) convertView.getTag();
		}
		// The item type is used as a 1-based index: type 3 reads images[2], and a type of 0 or
		// above the array's length throws ArrayIndexOutOfBoundsException.
		HealthPlanStepEntity healthPlanStepEntity = list.get(position);
		// Item types 1 to 8 map onto the same icons as the home page's calendar.
		itemView.ivType.setImageResource(CalendarPlanListAdapter.images[healthPlanStepEntity.getItemType() - 1]);
		itemView.tvText.setText(healthPlanStepEntity.getText());
		return convertView;
	}

	/**
	 * Holder of a row's icon and text views, kept in the row's tag.
	 */
	private class StepItemView {
		ImageView ivType;
		TextView tvText;
	}
}
