/*
 * Turns each BaseImage of the feed into a PinGridCell and predicts the height that cell will take,
 * so the grid can place cells before they are drawn.
 */
package com.telvitia.creativelocker.adapter;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import com.telvitia.creativelocker.R;
import com.telvitia.creativelocker.api.model.BaseImage;
import com.telvitia.creativelocker.base.Application;
import com.telvitia.creativelocker.base.DensityUtils;
import com.telvitia.creativelocker.kit.util.ScreenUtils;
import com.telvitia.creativelocker.ui.grid.ImageLoadCallback;
import com.telvitia.creativelocker.ui.grid.PinGridCell;

/**
 * Grid adapter of themes and wallpapers (BaseImage items): each item is a PinGridCell with a
 * 1 dp frame, whose taps go to the callback.
 */
public class PinGridAdapter extends PGridAdapter {

	/** Cells taller than this keep the image's own height, as PinGridCell does. */
	private static final int MAX_SCALED_HEIGHT = 2048;

	private final ImageLoadCallback callback;
	private final Rect padding;

	public PinGridAdapter(ImageLoadCallback callback) {
		this.callback = callback;
		int frame = Math.round(DensityUtils.dipToPx(1.0F));
		// Left, top and right get the frame and the bottom gets none, so getCellHeight adds only
		// the top.
		padding = new Rect(frame, frame, frame, 0);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view is reused only when it is already a PinGridCell.
		PinGridCell cell = convertView instanceof PinGridCell ? (PinGridCell) convertView
				: new PinGridCell(parent.getContext());
		cell.setId(R.id.pin_grid_cell);
		cell.setCellPadding(padding);
		cell.setOnImageLoadListener(callback);
		cell.setImage((BaseImage) getItem(position), true);
		return cell;
	}

	/**
	 * The height PinGridCell takes at this width: the top padding, 1 dp, and the image scaled to
	 * the width inside the padding plus 1 px (the image's own height when that passes 2048). An
	 * unknown (0) width or height counts as the screen's. Example: a 600x900 image in a 346 px
	 * column with 3 px padding gives 3 + 3 + ceil(1.5 * 340) + 1 = 517.
	 */
	@Override
	public int getCellHeight(int index, int columnWidth) {
		BaseImage image = (BaseImage) getItem(index);
		int[] screen = ScreenUtils.getScreenSize(Application.context());
		int width = image.getWidth() == null || image.getWidth().intValue() == 0 ? screen[0] : image.getWidth().intValue();
		int height = image.getHeight() == null || image.getHeight().intValue() == 0 ? screen[1] : image.getHeight().intValue();
		int inner = columnWidth - padding.left - padding.right;
		// The float cast keeps the ratio exact: in int arithmetic 900 / 600 would give 1, not 1.5.
		int scaled = (int) Math.ceil((float) height / width * inner) + 1;
		// Above the limit, height keeps the image's own height, or the screen's height when the
		// image's is unknown.
		if (scaled <= MAX_SCALED_HEIGHT) {
			height = scaled;
		}
		// padding.top plus one more dp, rounded the same way as the frame in the constructor.
		return padding.top + Math.round(DensityUtils.dipToPx(1.0F)) + height;
	}
}
