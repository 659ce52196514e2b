/*
 * Keeps one process-wide list of the picked photo paths, which every screen reaches through
 * getInstance.
 */
package net.kk.bangkok.uploadphoto.activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The photos chosen for the case being composed, as "file:/" paths in the order they were picked.
 * Shared by the camera, the album and the composer; the entry screen clears it.
 */
public class UpLoadPhotoPaths {
	private static UpLoadPhotoPaths singleton;
	private List<String> paths = new ArrayList<String>();

	/**
	 * The instance is created on the first call, and later calls return that same instance.
	 */
	public static UpLoadPhotoPaths getInstance() {
		if (singleton == null) {
			synchronized (UpLoadPhotoPaths.class) {
				singleton = new UpLoadPhotoPaths();
			}
		}
		return singleton;
	}

	private UpLoadPhotoPaths() {
	}

	/**
	 * Returns the live list itself, so an add or remove by one screen is seen by all the others.
	 */
	public List<String> getPaths() {
		return paths;
	}
}
