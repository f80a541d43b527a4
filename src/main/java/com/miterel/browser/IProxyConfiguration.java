/*
 * Proxy settings named only by property key strings for host, port, method, credentials, local
 * bypass and host authentication, plus a clone returning this interface type.
 */
package com.miterel.browser;

/**
 * 
 * Interface for setting proxy configuration
 * 
 *
 */
public interface IProxyConfiguration {
	String WS_PROXY_USER_PASS 		 = "miterel.proxy.userPass";
	String WS_PROXY_USER_NAME 		 = "miterel.proxy.userName";
	String WS_PROXY_BYPASS_LOCAL 	 = "miterel.proxy.bypassForLocal";
	String WS_AUTH_WITH_PROXY 		 = "miterel.proxy.hostAuthentification";
	String WS_PROXY_PORT 			 = "miterel.proxy.port";
	String WS_PROXY_HOST 			 = "miterel.proxy.host";
	String WS_PROXY_METHOD			 = "miterel.proxy.method";
	
	IProxyConfiguration clone(); 
}
