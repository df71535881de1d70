/*
 * Forwards a tap on a whole preview page to the adapter's toggle listener, if one is set, by the
 * same path as the image tap.
 */
package com.telvitia.creativelocker.activity.theme.adapter;

import android.view.View;

class ItemClickListener implements View.OnClickListener {
	final ThemePreviewAdapter adapter;

	ItemClickListener(ThemePreviewAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		if(adapter.toggleListener != null) {
			adapter.toggleListener.onToggleClick(v);
		}
	}
}
