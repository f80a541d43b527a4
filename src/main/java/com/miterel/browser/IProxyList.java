package com.miterel.browser;

/**
 * 
 * Interface for settings isolated proxy for browser in proxy session
 * 
 *
 */
public interface IProxyList {

}
