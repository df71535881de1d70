package com.telvitia.creativelocker.base;

import android.view.View;

/**
 * Click on one item of a list: the adapter passes the clicked view, the item's position and the
 * item itself.
 */
public interface OnClickListener {

	void onItemClick2(View view, int position, Object obj);
}
