/*
 * The adapter is fixed when the holder is made; thumbnail and title are plain fields that code in
 * the same package fills in.
 */
package com.telvitia.creativelocker.activity.theme.adapter;

import android.widget.TextView;

import com.telvitia.creativelocker.ui.imageview.WebImageView;

/**
 * The views of one category cell of ThemeCategoryAdapter, kept as the cell's tag.
 */
class ViewHolder {

	final ThemeCategoryAdapter adapter;
	WebImageView thumbnail;
	TextView title;

	ViewHolder(ThemeCategoryAdapter adapter) {
		this.adapter = adapter;
	}
}
