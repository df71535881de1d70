package com.telvitia.creativelocker.ui;

import android.content.Context;

/**
 * Builds the TitleBar a screen puts in its action bar.
 */
public class TitleBarHelper {

	private TitleBarHelper() {
	}

	/** A bar with a left button (leftRes) and a title; no right button. */
	public static TitleBar getTitleBar(Context context, int leftRes, int titleRes,
			TitleBar.OnMenuItemClickListener listener) {
		return getTitleBar(context, leftRes, 0, titleRes, listener);
	}

	/** A bar with a left button (leftRes), a right button (rightRes, 0 for none) and a title. */
	public static TitleBar getTitleBar(Context context, int leftRes, int rightRes, int titleRes,
			TitleBar.OnMenuItemClickListener listener) {
		TitleBar bar = new TitleBar(context);
		bar.setLeftBackground(leftRes);
		bar.setRightBackground(rightRes);
		bar.setTitle(titleRes);
		bar.setOnMenuItemClickListener(listener);
		return bar;
	}
}
