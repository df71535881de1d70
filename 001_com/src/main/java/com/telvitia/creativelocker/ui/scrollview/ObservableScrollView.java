/*
 * Overrides onScrollChanged to copy the new vertical offset into the public scrollY field and then
 * pass all four coordinates on to the listener.
 */
package com.telvitia.creativelocker.ui.scrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView that tells one ScrollListener of each scroll and keeps its vertical offset in
 * scrollY, so the grid inside it can lay out only the cells that show.
 */
public class ObservableScrollView extends ScrollView {

	/** The current vertical scroll offset in pixels. */
	public int scrollY;

	/**
	 * Only one listener at a time; setting another replaces the first.
	 */
	private ScrollListener scrollListener;

	public ObservableScrollView(Context context) {
		super(context);
	}

	public ObservableScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ObservableScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/** null removes the listener. */
	public void setScrollListener(ScrollListener listener) {
		scrollListener = listener;
	}

	@Override
	protected void onScrollChanged(int x, int y, int oldX, int oldY) {
		super.onScrollChanged(x, y, oldX, oldY);
		// Updated before the listener is called, so the listener can already read the new value
		// from the view.
		scrollY = y;
		if (scrollListener != null) {
			scrollListener.onScrollChanged(this, x, y, oldX, oldY);
		}
	}
}
