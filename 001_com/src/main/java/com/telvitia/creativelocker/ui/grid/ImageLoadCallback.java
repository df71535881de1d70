package com.telvitia.creativelocker.ui.grid;

import com.telvitia.creativelocker.api.model.BaseImage;

/**
 * Hears the taps on a PinGridCell's image.
 */
public interface ImageLoadCallback {

	/** The cell showing image was tapped. */
	void onImageClick(PinGridCell cell, BaseImage image);
}
