package com.miterel.browser;

/**
 * 
 * Interface for listening into progress changes of a browser  
 * 
 *
 */
public interface IProgressListener {

	/**
	 * currentSize is a long, so totals beyond the int range still fit.
	 */
	void onDataTransfered(long currentSize);
	
	void onSpeedChanged(int currentSpeed);
	
}
