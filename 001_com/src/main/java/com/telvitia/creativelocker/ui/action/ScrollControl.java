package com.telvitia.creativelocker.ui.action;

/**
 * A screen holding a scrolling list that can be sent back to its first row.
 */
public interface ScrollControl {

	void scrollToTop();
}
