package com.jalrorex.merchant;

/**
 * App-wide flags and the server addresses. Each address is a setting (a system property) whose
 * default is the production address, so runs and tests can point it at this machine.
 */
public class GloableParams {
	/** Whether the no-network tip is still to be shown. */
	public static boolean isTip = true;

	/** Store server of the check pages and the coupon list. */
	public static String STORE_SERVER = System.getProperty("merchant.store_server", "http://203.0.113.10");
	/** Store server of the login. */
	public static String LOGIN_SERVER = System.getProperty("merchant.login_server", "http://203.0.113.1");
	/** Baidu geocoder. */
	public static String GEOCODER_SERVER = System.getProperty("merchant.geocoder_server", "http://api.map.baidu.com");
}
