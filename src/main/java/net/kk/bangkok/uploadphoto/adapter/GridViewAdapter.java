/*
 * Adapts a list of Images for a grid. Each cell loads the thumbnail file, or the picture itself
 * when there is no thumbnail, through universal-image-loader, and shows a selected or unselected
 * mark from isSelected. Views are recycled with a Holder kept in their tag.
 */
package net.kk.bangkok.uploadphoto.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import net.kk.bangkok.R;
import net.kk.bangkok.uploadphoto.model.Images;

/**
 * The pictures of one album in a grid: the thumbnail (or the picture) with a mark on the picked
 * ones.
 */
public class GridViewAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	/**
	 * The caller's list is stored by reference. Changing an item's selected flag and then calling
	 * notifyDataSetChanged is enough to update its mark.
	 */
	private List<Images> images;

	public GridViewAdapter(Context context, List<Images> images) {
		this.inflater = LayoutInflater.from(context);
		this.images = images;
	}

	@Override
	public int getCount() {
		return images.size();
	}

	@Override
	public Images getItem(int position) {
		return images.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Positions double as ids, because the items have no id of their own.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		// A new cell is inflated only when there is no recycled view. Its two ImageViews are kept
		// in the Holder, so later binds skip findViewById.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_grid_image, null);
			holder = new Holder();
			holder.image = (ImageView) convertView.findViewById(R.id.grid_image);
			holder.check = (ImageView) convertView.findViewById(R.id.grid_check);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		Images image = images.get(position);
		// The thumbnail path is preferred because it is a smaller file; the full picture path is
		// used only when the store had no thumbnail.
		String path = image.getThumbnails() != null ? image.getThumbnails().get_data() : image.get_data();
		ImageLoader.getInstance().displayImage("file://" + path, holder.image);
		// Set on every bind, because a recycled cell would otherwise keep the mark of the picture
		// it showed before.
		holder.check.setImageResource(image.isSelected() ? R.drawable.icon_selected : R.drawable.icon_unselected);
		return convertView;
	}

	private class Holder {
		ImageView image;
		ImageView check;
	}
}
