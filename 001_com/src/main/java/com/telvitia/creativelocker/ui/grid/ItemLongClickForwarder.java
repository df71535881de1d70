/*
 * Turns a long click on a cell view into an item long click on the grid, and returns the
 * listener's answer as whether the event was consumed.
 */
package com.telvitia.creativelocker.ui.grid;

import android.view.View;

import com.telvitia.creativelocker.R;

/**
 * A cell's long click, passed to the grid's OnItemLongClickListener with the cell's index (kept
 * in its tag) and item id.
 */
class ItemLongClickForwarder implements View.OnLongClickListener {

	private final PGridAdapterView view;

	ItemLongClickForwarder(PGridAdapterView view) {
		this.view = view;
	}

	@Override
	public boolean onLongClick(View cell) {
		Object index = cell.getTag(R.dimen.pgrid_cell_index);
		if (view.itemLongClickListener == null || view.adapter == null || !(index instanceof Integer)) {
			// Returning false reports the long press as not consumed.
			return false;
		}
		int position = ((Integer) index).intValue();
		return view.itemLongClickListener.onItemLongClick(view, cell, position, view.adapter.getItemId(position));
	}
}
