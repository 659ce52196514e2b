package net.kk.bangkok.biz;

/**
 * Has no state; getInstance creates the single instance on first call.
 */
public class NetworkLayer {
	private static NetworkLayer singleton;

	public static NetworkLayer getInstance() {
		if (singleton == null) {
			synchronized (NetworkLayer.class) {
				singleton = new NetworkLayer();
			}
		}
		return singleton;
	}
}
