/*
 * Builds image URLs on the resource server from an image path, adding a small-size flag for
 * preview images.
 */
package net.kk.bangkok.utils;

import net.kk.bangkok.cons.BangkokConstants;

/**
 * 获取图片资源的工具类
 */
public class BangkokResourceUtils {
	/**
	 * 通过图片的路径得到图片资源服务器上的URL
	 * @param path 图片路径
	 */
	public static String imageUrlWithPath(String path) {
        String staticServer = BangkokConstants.resourceServerUrl;
        
        String urlParam = "&"+"url="+path;
        
        // The size value is left empty and the path is appended as given; for example, path
        // a/b.jpg gives server?t=1&size=&url=a/b.jpg.
        return staticServer+"?"+"t="+"1"+"&size="+urlParam;
    }
	
	/**
	 * 预览用的小图URL
	 * 
	 * @param path
	 */
	public static String imageWithPathForPreview(String path) {
		String imageUrl = imageUrlWithPath(path);
		return imageUrl + "&spec=" + "small";
	}

}
