/*
 * Lists departments with a selected or unselected icon beside each name, keeping one department as
 * the current selection. The caller sets that selection and refreshes the list, and getView
 * compares each row's item against it.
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
import net.kk.bangkok.biz.vo.DepartmentVO;

public class DepartmentAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<DepartmentVO> departments;
	private DepartmentVO selectedDepartment;

	public DepartmentAdapter(Context context, List<DepartmentVO> departments) {
		inflater = LayoutInflater.from(context);
		// The caller's list is held by reference, so changes made to it appear on the next
		// refresh.
		this.departments = departments;
	}

	@Override
	public int getCount() {
		return departments.size();
	}

	@Override
	public DepartmentVO getItem(int position) {
		return departments.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder hodler = null;
		if (convertView == null) {
			hodler = new Holder();
			convertView = inflater.inflate(R.layout.item_department_list, null);
			hodler.check = (ImageView) convertView.findViewById(R.id.family_check);
			hodler.tv_name = (TextView) convertView.findViewById(R.id.family_tv_name);
			convertView.setTag(hodler);
		} else {
			hodler = (Holder) convertView.getTag();
		}
		DepartmentVO	department = departments.get(position);
		// Matched by identity, so the selection must be the very object held in the list; an equal
		// but separate object, or null, leaves every row unselected.
		if (department == selectedDepartment) {
			hodler.check.setImageResource(R.drawable.icon_selected);
		} else {
			hodler.check.setImageResource(R.drawable.icon_unselected);
		}
		hodler.tv_name.setText(department.getName());

		return convertView;
	}

	public DepartmentVO getSelectedDepartment() {
		return selectedDepartment;
	}

	public void setSelectedDepartment(DepartmentVO selectedDepartment) {
		// Only stores the value; icons change on the next getView, after the caller refreshes the
		// list.
		this.selectedDepartment = selectedDepartment;
	}

	private class Holder {
		ImageView check;
		TextView tv_name;
	}
}
