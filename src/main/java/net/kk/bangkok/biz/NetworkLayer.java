/*
 * Lazily created singleton with double-checked locking, where volatile ensures other threads see
 * the fully built instance.
 */
package net.kk.bangkok.biz;

public class NetworkLayer {
	private static volatile NetworkLayer singleton;

	public static NetworkLayer getInstance() {
		if (singleton == null) {
			synchronized (NetworkLayer.class) {
				if (singleton == null) {
					singleton = new NetworkLayer();
				}
			}
		}
		return singleton;
	}
}
