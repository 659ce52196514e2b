/*
 * Logging contract of five single-letter methods, each overloaded as tag plus message, or tag,
 * message and Throwable; every form returns an int.
 */
package net.kk.bangkok.zoom_imageview.image.log;

/**
 * 日志打印接口
 *
 */
public interface Logger {
    
    /**
     * The Throwable overloads let a caller attach an exception to the same tag and message.
     */
    public int v(final String tag, final String msg, final Throwable tr);
    
    public int v(final String tag, final String msg);
    
    public int d(final String tag, final String msg, final Throwable tr);
    
    public int d(final String tag, final String msg);
    
    public int i(final String tag, final String msg, final Throwable tr);
    
    public int i(final String tag, final String msg);
    
    public int w(final String tag, final String msg, final Throwable tr);
    
    public int w(final String tag, final String msg);
    
    public int e(final String tag, final String msg, final Throwable tr);
    
    public int e(final String tag, final String msg);
    
}
