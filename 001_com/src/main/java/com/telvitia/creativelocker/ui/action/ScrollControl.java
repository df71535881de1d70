/*
 * Implemented by pages that a caller can ask to jump their list back to the top.
 */
package com.telvitia.creativelocker.ui.action;

/**
 * A page whose list can be brought back to its first item (a tap on the page's tab, say).
 */
public interface ScrollControl {

	void scrollToTop();
}
