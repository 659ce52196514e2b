/*
 * Holds one picture from the media store: its file path, an optional thumbnail and a picked flag.
 * It is Serializable so a whole Bucket can be sent between screens.
 */
package net.kk.bangkok.uploadphoto.model;

import java.io.Serializable;

/**
 * One picture of the device's media store: its file path, its thumbnail (if the store has one) and
 * whether it is picked in the album screen.
 */
public class Images implements Serializable {
	private String _data;
	/**
	 * Another Images whose _data is the thumbnail's file path; null when the store has no
	 * thumbnail.
	 */
	private Images thumbnails;
	/**
	 * False by default, meaning not picked.
	 */
	private boolean selected;

	public String get_data() {
		return _data;
	}

	public void set_data(String _data) {
		this._data = _data;
	}

	public Images getThumbnails() {
		return thumbnails;
	}

	public void setThumbnails(Images thumbnails) {
		this.thumbnails = thumbnails;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
