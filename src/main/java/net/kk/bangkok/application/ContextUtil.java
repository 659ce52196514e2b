/*
 * Application class run once at process start: it publishes itself as a static instance, then
 * readies the database, a default image loader and the business modules, in that order.
 */
package net.kk.bangkok.application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import net.kk.bangkok.KKApplication;
import net.kk.bangkok.biz.BizLayer;
import net.kk.bangkok.biz.DBLayer;

/**
 * The application: holds the app's Context for the classes that have none, and makes ready what
 * start-up needs (the database, the image loader, the business modules).
 */
public class ContextUtil extends KKApplication {

	private static ContextUtil instance;

	/** id of the medical case whose chat is on screen, "" when none is open */
	public static String MedicalcaseIdNowChatting = "";

	public static ContextUtil getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Must come before DBLayer.getInstance(), whose first call opens the database with the
		// context from getInstance().
		instance = this;
		DBLayer.getInstance();
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		BizLayer.getInstance().becomeActive();
	}
}
