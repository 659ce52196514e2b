/*
 * Lazily creates one object that opens the writable database named by DB_NAME and keeps a single
 * DaoSession over it; the handlers and modules get their DAOs from that session.
 */
package net.kk.bangkok.biz;

import android.database.sqlite.SQLiteDatabase;

import net.kk.bangkok.application.ContextUtil;
import net.kk.bangkok.dao.DaoMaster;
import net.kk.bangkok.dao.DaoSession;

/**
 * Opens the app's database once and holds the one DaoSession that every module shares.
 */
public class DBLayer {
	private static DBLayer singleton;
	private static final String DB_NAME = "bangkok-db";
	private DaoSession daoSession;

	public static DBLayer getInstance() {
		if (singleton == null) {
			synchronized (DBLayer.class) {
				singleton = new DBLayer();
			}
		}
		return singleton;
	}

	private DBLayer() {
		// Needs ContextUtil.getInstance() to be set, so the first call must come after the
		// application's onCreate has begun.
		DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(ContextUtil.getInstance(), DB_NAME, null);
		SQLiteDatabase db = helper.getWritableDatabase();
		daoSession = new DaoMaster(db).newSession();
	}

	public DaoSession getDaoSession() {
		return daoSession;
	}
}
