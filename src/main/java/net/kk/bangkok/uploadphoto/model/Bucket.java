/*
 * Holds one album: its name and its Images, serialized whole when passed to another screen.
 */
package net.kk.bangkok.uploadphoto.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * An album (media store bucket): its name and its pictures, newest first.
 */
public class Bucket implements Serializable {
	private String name;
	/**
	 * Created empty here, so it is never null. It is filled through getImages().add.
	 */
	private List<Images> images = new ArrayList<Images>();

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<Images> getImages() {
		return images;
	}
}
