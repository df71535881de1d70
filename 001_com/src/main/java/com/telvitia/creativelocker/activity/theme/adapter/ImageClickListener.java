/*
 * Forwards a tap on the preview image to the adapter's toggle listener, and does nothing while
 * that listener is null.
 */
package com.telvitia.creativelocker.activity.theme.adapter;

import android.view.View;

class ImageClickListener implements View.OnClickListener {
	final ThemePreviewAdapter adapter;

	ImageClickListener(ThemePreviewAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		if(adapter.toggleListener != null) {
			adapter.toggleListener.onToggleClick(v);
		}
	}
}
