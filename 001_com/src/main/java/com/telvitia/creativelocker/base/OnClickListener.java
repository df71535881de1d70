/*
 * A row-tap callback whose item arrives as Object, so the receiver must know the adapter's row
 * type.
 */
package com.telvitia.creativelocker.base;

import android.view.View;

/**
 * A tap on one row of a list, with the row's position and item (adapters hand their rows'
 * buttons to it).
 */
public interface OnClickListener {

	void onItemClick2(View view, int position, Object item);
}
