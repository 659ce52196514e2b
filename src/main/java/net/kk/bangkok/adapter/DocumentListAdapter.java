/*
 * Shows documents as rows of a title, a content preview and a short date. getView picks the
 * preview by document type, showing an image thumbnail, a fixed voice label or the summary text.
 * It formats the date only when the stored value is numeric.
 */
package net.kk.bangkok.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import net.kk.bangkok.R;
import net.kk.bangkok.dao.DocumentEntity;
import net.kk.bangkok.utils.DateUtil;
import net.kk.bangkok.utils.ImageUtil;
import net.kk.bangkok.utils.Util;

public class DocumentListAdapter extends BaseAdapter {
	private List<DocumentEntity> list;
	private Context context;
	private boolean isShowText = false;

	public DocumentListAdapter(Context context, List<DocumentEntity> list) {
		this.list = list;
		this.context = context;
	}
	public DocumentListAdapter(Context context, List<DocumentEntity> list, boolean isShowText) {
		this.list = list;
		this.context = context;
		this.isShowText = isShowText;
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
	    	convertView = LayoutInflater.from(context).inflate(R.layout.document_list_item, null);
	    	itemView.tvDocumentTitle = (TextView)convertView.findViewById(R.id.tvDocumentTitle);
	    	itemView.tvDocumentText	 = (TextView)convertView.findViewById(R.id.tvDocumentText);
			itemView.ivDocument = (ImageView)convertView.findViewById(R.id.ivDocument);
	    	itemView.tvDate = (TextView)convertView.findViewById(R.id.tvDate);
	    	convertView.setTag(itemView);
  		} else {
  			itemView = (MedicalcaseItemView) convertView.getTag();
		}

		itemView.tvDocumentTitle.setText(list.get(position).getTitle());
		// type 2: image, type 3: voice, otherwise text
		if (list.get(position).getType() == 2){
			itemView.tvDocumentText.setVisibility(View.GONE);
			itemView.ivDocument.setVisibility(View.VISIBLE);

			// For image documents the summary holds the image address, which ImageUtil turns into
			// the small-image URL before ImageLoader loads it into the row.
			ImageLoader.getInstance().displayImage(ImageUtil.getSmallImageURL(list.get(position).getSummary()), itemView.ivDocument);
		}
		else if (list.get(position).getType() == 3){
			itemView.tvDocumentText.setVisibility(View.VISIBLE);
			itemView.tvDocumentText.setText("[语音消息]");
			itemView.ivDocument.setVisibility(View.GONE);
		}
		else{
			itemView.tvDocumentText.setVisibility(View.VISIBLE);
			itemView.tvDocumentText.setText(list.get(position).getSummary());
			itemView.ivDocument.setVisibility(View.GONE);
		}
		// A numeric date is taken as seconds and multiplied by 1000 into milliseconds before
		// formatting as "MM-dd", so 86400 becomes 86400000; any other string is shown unchanged.
		if (Util.isNumeric(list.get(position).getDate())){
			itemView.tvDate.setText(DateUtil.toTime(Long.parseLong(list.get(position).getDate()) * 1000, "MM-dd"));
		}
		else{
			itemView.tvDate.setText(list.get(position).getDate());
		}

		return convertView;
	}

	/**
	 * Stored in the row's tag so that recycled rows skip the findViewById lookups.
	 */
	private class MedicalcaseItemView {
		TextView tvDocumentTitle;
		TextView tvDocumentText;
	    ImageView ivDocument;
		TextView tvDate;
	}

}
