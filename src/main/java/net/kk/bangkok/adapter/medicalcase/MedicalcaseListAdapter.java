/*
 * Shows stored cases as rows of a list: setData swaps in the list, getCount and getView read it,
 * and each row shows the case's kind, text, send date and progress. Rows are recycled through a
 * Holder kept as the view's tag, so findViewById runs only when a row is first inflated.
 */
package net.kk.bangkok.adapter.medicalcase;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import net.kk.bangkok.R;
import net.kk.bangkok.biz.medicalcase.MedicalcaseModule;
import net.kk.bangkok.dao.MedicalcaseEntity;
import net.kk.bangkok.utils.DateUtil;

/**
 * The user's cases in the history list: kind, text, date and how far the case has come.
 */
public class MedicalcaseListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	/**
	 * The list given to setData is held as is; it is null until then, which getCount reports as no
	 * rows.
	 */
	private List<MedicalcaseEntity> data;

	public MedicalcaseListAdapter(Context context) {
		this.inflater = LayoutInflater.from(context);
	}

	public void setData(List<MedicalcaseEntity> data) {
		this.data = data;
	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	@Override
	public MedicalcaseEntity getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_medicalcase_list, null);
			holder = new Holder();
			holder.kind = (TextView) convertView.findViewById(R.id.tv_case_kind);
			holder.text = (TextView) convertView.findViewById(R.id.tv_case_text);
			holder.date = (TextView) convertView.findViewById(R.id.tv_case_date);
			holder.state = (TextView) convertView.findViewById(R.id.tv_case_state);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		MedicalcaseEntity medicalcase = data.get(position);
		Integer type = medicalcase.getType();
		// A null type counts as not a picture case and gets the second label; the null check also
		// keeps the Integer from being unboxed into a NullPointerException.
		holder.kind.setText(type != null && type == MedicalcaseModule.MEDICALCASE_TYPE_PICTUREED ? "问病历" : "问医生");
		holder.text.setText(medicalcase.getText());
		holder.date.setText(DateUtil.toDataString(medicalcase.getSendDate()));
		// Solved is checked first, so a solved case shows the solved label even if it was also
		// picked up; a case neither solved nor picked up shows the waiting label.
		if (medicalcase.getIsSolved()) {
			holder.state.setText("已解决");
		} else if (medicalcase.getIsPickedUp()) {
			holder.state.setText("已接诊");
		} else {
			holder.state.setText("等待接诊");
		}
		return convertView;
	}

	/**
	 * The row's four text views, found once per inflated row and then reused from the tag.
	 */
	private class Holder {
		TextView kind;
		TextView text;
		TextView date;
		TextView state;
	}
}
