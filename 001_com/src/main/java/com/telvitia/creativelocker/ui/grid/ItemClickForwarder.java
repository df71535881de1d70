/*
 * Turns a click on a cell view into an item click on the grid, using the position stored in the
 * cell's tag.
 */
package com.telvitia.creativelocker.ui.grid;

import android.view.View;

import com.telvitia.creativelocker.R;

/**
 * A cell's click, passed to the grid's OnItemClickListener with the cell's index (kept in its
 * tag) and item id.
 */
class ItemClickForwarder implements View.OnClickListener {

	private final PGridAdapterView view;

	ItemClickForwarder(PGridAdapterView view) {
		this.view = view;
	}

	@Override
	public void onClick(View cell) {
		Object index = cell.getTag(R.dimen.pgrid_cell_index);
		// A cell without an Integer under that tag, a missing adapter or a missing listener makes
		// the click do nothing.
		if (view.itemClickListener != null && view.adapter != null && index instanceof Integer) {
			int position = ((Integer) index).intValue();
			view.itemClickListener.onItemClick(view, cell, position, view.adapter.getItemId(position));
		}
	}
}
