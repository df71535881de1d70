package com.telvitia.creativelocker.ui.action;

/**
 * A page whose content can be brought back to its top, e.g. when its tab is tapped again.
 */
public interface ScrollControl {

	void scrollToTop();
}
