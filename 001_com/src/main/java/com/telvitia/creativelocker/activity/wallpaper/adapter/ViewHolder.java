/*
 * The WallpaperCategoryAdapter is fixed when the holder is made; thumbnail and title are plain
 * fields that code in the same package fills in.
 */
package com.telvitia.creativelocker.activity.wallpaper.adapter;

import android.widget.TextView;

import com.telvitia.creativelocker.ui.imageview.WebImageView;

/**
 * The views of one WallpaperCategoryAdapter cell (item_category), kept in the cell's tag.
 */
class ViewHolder {
	final WallpaperCategoryAdapter adapter;
	WebImageView thumbnail;
	TextView title;

	ViewHolder(WallpaperCategoryAdapter adapter) {
		this.adapter = adapter;
	}
}
