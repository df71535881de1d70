/*
 * Forwards taps on grid cells to the fragment's onPageSelected, and ignores a tap when the image
 * has no id or the fragment has no activity.
 */
package com.telvitia.creativelocker.fragment;

import com.telvitia.creativelocker.api.model.BaseImage;
import com.telvitia.creativelocker.ui.grid.ImageLoadCallback;
import com.telvitia.creativelocker.ui.grid.PinGridCell;

/**
 * A tap on a cell of a PinGridFragment opens the item: onPageSelected with its id.
 */
class PinGridCallback implements ImageLoadCallback {

	private final PinGridFragment fragment;

	PinGridCallback(PinGridFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onImageClick(PinGridCell cell, BaseImage image) {
		// A fragment that is not attached has no activity, so a tap that arrives after detach does
		// nothing.
		if (image.getId() != null && fragment.getActivity() != null) {
			fragment.onPageSelected(image.getId());
		}
	}
}
