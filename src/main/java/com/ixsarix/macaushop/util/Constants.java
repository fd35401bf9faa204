/*
 * Holds the server base URL and five bigtype keys, and lets the macaushop.server system property
 * replace a URL's scheme-and-host prefix.
 */
package com.ixsarix.macaushop.util;

public class Constants {
	/**
	 * Evaluated once when the class loads, so the property must be set before first use.
	 */
	public static final String httpUrl = url("http://203.0.113.1/");
	public static final String bigtype_foodcate = "b1bbe3137d85d2371496fb36435fe8a0";
	public static final String bigtype_entertaincate = "d0993e94a4fc633c5f506c6814504862";
	public static final String bigtype_servicecate = "83dca2eccb7924b6c2067c1af3efcef7";
	public static final String bigtype_shoppingcate = "37255f7fbe77280ba77367be53f2407c";
	public static final String bigtype_othercate = "3cb6fed77d1015f34df3932e35599a75";

	/** The setting "macaushop.server" (e.g. http://127.0.0.1:8080/) takes the place of every server's host. */
	public static String url(String url) {
		String server = System.getProperty("macaushop.server");
		// An https URL does not match the pattern and is returned unchanged.
		return server == null ? url : url.replaceFirst("^http://[^/]+/", server);
	}
}
