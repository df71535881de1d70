/*
 * Holds one cell's current image address and bitmap, and accepts a finished load only when it
 * matches the address that is still current.
 */
package com.telvitia.creativelocker.ui.grid;

import android.graphics.Bitmap;

/**
 * The picture of one PinGridCell: the address it shows, and the bitmap once loaded. A load that
 * ends after the cell moved on to another address is dropped.
 */
class ImageHolder {

	private final PinGridCell cell;
	Bitmap bitmap;
	/** The image is 2000 px tall or more. */
	boolean isLarge;
	String url;

	ImageHolder(PinGridCell cell) {
		this.cell = cell;
	}

	/** The bitmap of uri arrived: the cell shows it if it still shows uri. */
	void onLoaded(String uri, Bitmap loaded) {
		if (loaded != null && uri != null && uri.equals(url)) {
			bitmap = loaded;
			// Asks the cell to redraw so the new bitmap appears.
			cell.invalidate();
		}
	}
}
