/*
 * Builds the Universal Image Loader option sets that screens pass when loading pictures, a new
 * object per call. Also frees bitmaps and view trees when screens close. The option sets differ in
 * cache use, decoded size, colour depth and placeholders. The recycling helpers always detach a
 * bitmap from its view before recycling it.
 */
package com.telvitia.creativelocker.kit.util;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.telvitia.creativelocker.R;

/**
 * Image loader options of the newer screens and bitmap housekeeping.
 */
public class ImageUtils {

	/** List thumbnails: kept in memory and on disk, RGB_565 to halve their memory. */
	public static DisplayImageOptions getDefaultOptions() {
		// IN_SAMPLE_POWER_OF_2 decodes at a power-of-two reduction, e.g. a 1600-pixel image for a
		// 400-pixel view at a quarter; RGB_565 keeps no alpha.
		return new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
	}

	/** Same as getDefaultOptions, with the view cleared while its new image loads (reused cells). */
	public static DisplayImageOptions getOptions() {
		return new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.resetViewBeforeLoading(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
	}

	/** The user's picture, round, with the default head shown while loading or on failure. */
	public static DisplayImageOptions getHeaderOptions() {
		// The 1000-pixel corner radius makes the picture round: a radius at least half the side of
		// a square picture turns it into a circle. No bitmapConfig is set, so the loader's default
		// applies.
		return new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.ic_default_header_small)
				.showImageForEmptyUri(R.drawable.ic_default_header_small)
				.showImageOnFail(R.drawable.ic_default_header_small)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.displayer(new RoundedBitmapDisplayer(1000))
				.build();
	}

	/** The user's picture in a small view: as getHeaderOptions, decoded at the view's size. */
	public static DisplayImageOptions getHeaderSmallOptions() {
		// EXACTLY decodes down to the view's own size instead of the nearest power-of-two step, so
		// a small avatar does not hold a large bitmap.
		return new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.ic_default_header_small)
				.showImageForEmptyUri(R.drawable.ic_default_header_small)
				.showImageOnFail(R.drawable.ic_default_header_small)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.displayer(new RoundedBitmapDisplayer(1000))
				.build();
	}

	/** A commenter's picture: small and round, the default head when there is none. */
	public static DisplayImageOptions getCommentOptions() {
		return getHeaderSmallOptions();
	}

	/** Theme and wallpaper thumbnails in the store grids. */
	public static DisplayImageOptions getThemeAndWallpaperOptions() {
		// EXACTLY here too, so grid cells get bitmaps matched to the cell size; memory and disk
		// caching let a scrolled-back cell reload quickly.
		return new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.resetViewBeforeLoading(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
	}

	/** Full-screen previews: kept on disk only (they are large), decoded at the screen's size. */
	public static DisplayImageOptions getThemeAndWallpaperPreviewOptions() {
		return new DisplayImageOptions.Builder()
				.cacheInMemory(false)
				.cacheOnDisk(true)
				.resetViewBeforeLoading(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
	}

	/** Recycles the bitmap unless it is null or recycled already. */
	public static void recyleBitmap(Bitmap bitmap) {
		// The isRecycled check lets the same bitmap be passed twice without error.
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
	}

	/** Takes the bitmap out of the view and recycles it. */
	public static void recyleBitmap(ImageView view) {
		if (view == null) {
			return;
		}
		Drawable drawable = view.getDrawable();
		// Cleared first, so the view never draws a recycled bitmap.
		view.setImageDrawable(null);
		if (drawable instanceof BitmapDrawable) {
			recyleBitmap(((BitmapDrawable) drawable).getBitmap());
		}
	}

	/** A copy of the bitmap scaled by the factor, e.g. 0.25f gives a quarter of each side. */
	public static Bitmap scaleBitmap(Bitmap bitmap, float scale) {
		// Each side is rounded and kept at least 1, because createScaledBitmap rejects a zero
		// size: 100x30 at 0.01 gives 1x1 rather than 1x0.
		int width = Math.max(1, Math.round(bitmap.getWidth() * scale));
		int height = Math.max(1, Math.round(bitmap.getHeight() * scale));
		// The true argument turns on filtering, which smooths the scaled pixels.
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}

	/**
	 * Detaches the drawables and listeners of the view and all its children, so a closed screen's
	 * images can be freed.
	 */
	public static void unbindDrawables(View view) {
		if (view == null) {
			return;
		}
		Drawable background = view.getBackground();
		if (background != null) {
			// Drops the drawable's callback, so the drawable no longer refers back to the view.
			background.setCallback(null);
		}
		if (view instanceof ImageView) {
			((ImageView) view).setImageDrawable(null);
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			// Children are cleared before their parent's views are removed, so every level of the
			// tree is reached.
			for (int i = 0; i < group.getChildCount(); i++) {
				unbindDrawables(group.getChildAt(i));
			}
			// AdapterView throws on removeAllViews, so its children stay attached and only their
			// drawables are cleared.
			if (!(view instanceof AdapterView)) {
				group.removeAllViews();
			}
		}
	}
}
