/*
 * Adapter over the caller's family member list; each row shows the nickname, sex and birthday. In
 * choose state a row also shows a selection mark. The selection is one object reference, set by
 * row taps, and each tap redraws all rows so only the tapped member shows as selected.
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
import net.kk.bangkok.dao.FamilyMememberEntity;

/**
 * The family members of the family screen: name, sex and birthday. In choosing mode (state 3) each
 * row shows a mark and a tap on the row picks its member.
 */
public class FamilyAdapter extends BaseAdapter {
	/**
	 * State value that turns on the selection mark and row taps; any other value shows plain rows.
	 */
	private static final int STATE_CHOOSE = 3;
	private LayoutInflater inflater;
	private List<FamilyMememberEntity> families;
	private int state;
	/**
	 * Compared by reference in getView, so it only matches an object from the current list; null
	 * until a row is tapped.
	 */
	private FamilyMememberEntity selectFamily;

	public FamilyAdapter(Context context, List<FamilyMememberEntity> families, int state) {
		this.inflater = LayoutInflater.from(context);
		this.families = families;
		this.state = state;
	}

	@Override
	public int getCount() {
		return families.size();
	}

	@Override
	public FamilyMememberEntity getItem(int position) {
		return families.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_family, null);
			holder = new Holder();
			holder.check = (ImageView) convertView.findViewById(R.id.family_check);
			holder.name = (TextView) convertView.findViewById(R.id.family_tv_name);
			holder.info = (TextView) convertView.findViewById(R.id.family_tv_info);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		final FamilyMememberEntity member = families.get(position);
		holder.name.setText(member.getNickname());
		// Sex code 1 shows 男 and 2 shows 女; any other code, such as 0, shows 保密.
		String sex = member.getSex() == 1 ? "男" : member.getSex() == 2 ? "女" : "保密";
		holder.info.setText(sex + "  " + member.getBirthday());
		if (state == STATE_CHOOSE) {
			holder.check.setVisibility(View.VISIBLE);
			holder.check.setImageResource(member == selectFamily ? R.drawable.icon_selected : R.drawable.icon_unselected);
			// A new listener is set on every bind, so a recycled row always picks the member it
			// now shows.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					selectFamily = member;
					notifyDataSetChanged();
				}
			});
		} else {
			holder.check.setVisibility(View.GONE);
		}
		return convertView;
	}

	public FamilyMememberEntity getSelectFamily() {
		return selectFamily;
	}

	public List<FamilyMememberEntity> getFamilies() {
		return families;
	}

	private class Holder {
		ImageView check;
		TextView name;
		TextView info;
	}
}
