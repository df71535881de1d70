package com.telvitia.creativelocker.ui.scrollview;

/**
 * Hears every scroll of an ObservableScrollView.
 */
public interface ScrollListener {

	/** The view scrolled from (oldX, oldY) to (x, y), in pixels. */
	void onScrollChanged(ObservableScrollView view, int x, int y, int oldX, int oldY);
}
