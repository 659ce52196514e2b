/*
 * Shared statics: one AsyncImageLoader, a width and height of 80 dp converted to pixels through
 * ContextUtil's instance on first class use, and max set to 5.
 */
package net.kk.bangkok.activity;

import net.kk.bangkok.application.ContextUtil;
import net.kk.bangkok.song.utils.AsyncImageLoader;
import net.kk.bangkok.utils.Util;

public class Constant {
	public static AsyncImageLoader loader=new AsyncImageLoader();
	public static int width=Util.dip2px(ContextUtil.getInstance(), 80);
	public static int height=Util.dip2px(ContextUtil.getInstance(), 80);
	public static int max=5;
	
}
