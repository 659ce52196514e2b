/*
 * Base for business modules: BizLayer calls becomeActive, and daoSession gives the session held by
 * the DBLayer singleton.
 */
package net.kk.bangkok.biz;

import net.kk.bangkok.dao.DaoSession;

public abstract class BaseModule {
	
	public abstract void becomeActive();
	
	public DaoSession daoSession() {
		return DBLayer.getInstance().getDaoSession();
	}
}
