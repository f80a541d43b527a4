/*
 * Declares the settings a full-emulation browser uses for AJAX handling: a mode, a document change
 * count, a change threshold and a call timeout, each also named by a property key string.
 */
package com.miterel.browser;

/**
 * 
 * Interface for setting AJAX configuration for  full emulation browser
 * 
 *
 */
public interface IAjaxConfiguration {
	long INFINITE_TIMEOUT = -1;
	int DEFAULT_TIMEOUT = 60000;

	int AJAX_MODE_NONE = 0;
	/**
	 * Modes are bit values 1 and 2, so both can be set together with |; AJAX_MODE_NONE is zero,
	 * meaning no flag.
	 */
	int AJAX_MODE_COUNT_CHANGES = 0x1;
	int AJAX_MODE_COUNT_THRESHOLD = 0x2;

	String PROP_AJAX_MODE = "PROP_AJAX_MODE";
	String PROP_AJAX_CHNAGE_COUNT 		 = "PROP_AJAX_CHANGE_COUNT";
	String PROP_AJAX_CHANGE_TRESHOLD = "PROP_AJAX_CHANGE_TRESHOLD";
	String PROP_AJAX_CALL_TIMEOUT = "PROP_AJAX_CALL_TIMEOUT";

	void setAjaxMode(int ajaxMode);
	int getAjaxMode();
	
	void setDocumentChangeCount(int count);
	int getDocumentChangeCount();
	
	void setDocmnetChangeTreshhold(long treshold);
	long getDocmnetChangeTreshhold();
	
	void setAjaxCallTimeout(long timeout);
	long getAjaxCallTimeout();
}
