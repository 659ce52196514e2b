/*
 * Shows document summaries with their author's name, a logo view and a count of people who found
 * each one useful. Titles and summaries are rendered as HTML. Tapping the logo or the name opens
 * the team detail or doctor detail screen, depending on whether the document comes from a team.
 */
package net.kk.bangkok.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import net.kk.bangkok.R;
import net.kk.bangkok.activity.doctor.DoctorDetailActivity;
import net.kk.bangkok.activity.doctor.TeamDetailActivity;
import net.kk.bangkok.biz.vo.DocumentVO;

public class DocumentVOListAdapter extends BaseAdapter {
	private List<DocumentVO> list;
	private Context context;

	public DocumentVOListAdapter(Context context, List<DocumentVO> list) {
		this.list = list;
		this.context = context;
	}
	public DocumentVOListAdapter(Context context, List<DocumentVO> list, boolean isShowText) {
		this.list = list;
		this.context = context;
	}


	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MedicalcaseItemView itemView;
		if (convertView == null) {
			itemView = new MedicalcaseItemView();
	    	convertView = LayoutInflater.from(context).inflate(R.layout.item_document_vo, null);
	    	itemView.tvDocumentTitle = (TextView)convertView.findViewById(R.id.tvDocumentTitle);
	    	itemView.tvDocumentText	 = (TextView)convertView.findViewById(R.id.tvDocumentText);
			itemView.ibTeamLogo = (ImageView)convertView.findViewById(R.id.ibTeamLogo);
			itemView.tvTeamName = (TextView)convertView.findViewById(R.id.tvTeamName);
			itemView.tvUsefulCount = (TextView)convertView.findViewById(R.id.tvUsefulCount);
	    	convertView.setTag(itemView);
  		} else {
  			itemView = (MedicalcaseItemView) convertView.getTag();
		}

		String title = list.get(position).getTitle();
		// A null title or summary becomes an empty string before HTML rendering, so such rows show
		// blank text.
		if (title == null) title = "";
		String summary = list.get(position).getSummary();
		if (summary == null) summary = "";
		itemView.tvDocumentTitle.setText(Html.fromHtml(title));
		itemView.tvDocumentText.setText(Html.fromHtml(summary));
		itemView.tvTeamName.setText(list.get(position).getName());
		// The logo and name open the team or doctor behind the document (did).
		final DocumentVO document = list.get(position);
		// A new listener is built on every bind and captures this row's document, so a recycled
		// view opens the author of the row it now shows, not a previous one.
		View.OnClickListener openAuthor = new View.OnClickListener() {
			public void onClick(View v) {
				// Teams open by team id and doctors by doctor id; both values come from getDid.
				context.startActivity(document.isTeam()
						? new Intent(context, TeamDetailActivity.class).putExtra(TeamDetailActivity.EXTRA_KEY_TEAM_ID, document.getDid())
						: new Intent(context, DoctorDetailActivity.class).putExtra(DoctorDetailActivity.EXTRA_KEY_DOCTOR_ID, document.getDid()));
			}
		};
		itemView.ibTeamLogo.setOnClickListener(openAuthor);
		itemView.tvTeamName.setOnClickListener(openAuthor);
		// The text is cleared for zero or less so that a recycled row does not keep the previous
		// document's count; a count of 5 gives "5人受用".
		if (list.get(position).getUcount() > 0){
			itemView.tvUsefulCount.setText(list.get(position).getUcount() + "人受用");
		}
		else{
			itemView.tvUsefulCount.setText("");
		}

		return convertView;
	}

	/**
	 * Stored in the row's tag so that recycled rows reuse their view lookups.
	 */
	private class MedicalcaseItemView {
		TextView tvDocumentTitle;
		TextView tvDocumentText;
	    ImageView ibTeamLogo;
		TextView tvTeamName;
		TextView tvUsefulCount;
	}

}
