/*
 * Adapter that shows each ValueNameDomain's name in a row. It keeps the caller's list by
 * reference, so changes the caller makes appear after notifyDataSetChanged.
 */
package net.kk.bangkok.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import net.kk.bangkok.R;

/**
 * Lists the names that SeekActivity's filter matched, one tvData row each.
 */
public class EditTextListViewAdapter extends BaseAdapter {
	private List<ValueNameDomain> list;
	private LayoutInflater inflater;

	public EditTextListViewAdapter(Context context, List<ValueNameDomain> list) {
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		// The row's position serves as its id, so ids change whenever the list changes.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Only a missing row is inflated; a recycled row is reused and just gets new text.
			convertView = inflater.inflate(R.layout.edittext_listview_item, null);
		}
		((TextView) convertView.findViewById(R.id.tvData)).setText(list.get(position).getName());
		return convertView;
	}
}
