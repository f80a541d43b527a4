package com.miterel.browser;

/**
 * 
 * Interface for setting mouse event listeners in emulated browser
 * 
 *
 */
public interface IMouseClickListener {
	
	/**
	 * Each event carries a single phase; MouseClickEvent.getPhase gives PHASE_DOWN (1) or PHASE_UP
	 * (2).
	 */
	void mouseClicked(final MouseClickEvent ev);
	
}
