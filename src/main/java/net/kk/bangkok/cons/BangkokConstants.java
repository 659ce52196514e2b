package net.kk.bangkok.cons;

/**
 * Addresses of the backend. The server and its resource server run on this machine; the port is
 * set by the system property "bangkok.port" (8765 when it is not set).
 */
public class BangkokConstants {

	/** 服务器地址, every call goes to HILTON_URL + "/v2" */
	public static final String HILTON_URL = "http://localhost:" + System.getProperty("bangkok.port", "8765");

	/** 图片资源服务器地址 */
	public static final String resourceServerUrl = HILTON_URL + "/resource";
}
