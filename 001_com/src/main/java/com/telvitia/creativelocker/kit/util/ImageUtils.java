package com.telvitia.creativelocker.kit.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.telvitia.creativelocker.R;

/**
 * Image loader options of the newer screens, and bitmap and view clean-up helpers.
 */
public class ImageUtils {

	private ImageUtils() {
	}

	private static DisplayImageOptions.Builder cached() {
		return new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
				.considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565);
	}

	/** Icons and list pictures: cached, kept in memory. */
	public static DisplayImageOptions getDefaultOptions() {
		return cached().build();
	}

	/** Same as the default options, for lists that keep their own loader options. */
	public static DisplayImageOptions getOptions() {
		return cached().resetViewBeforeLoading(true).build();
	}

	/** Theme and wallpaper thumbnails in the grids: sampled down, faded in. */
	public static DisplayImageOptions getThemeAndWallpaperOptions() {
		return cached().resetViewBeforeLoading(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.displayer(new FadeInBitmapDisplayer(300)).build();
	}

	/**
	 * Full-screen previews: on disk only (they are large), sampled to the screen, faded in.
	 */
	public static DisplayImageOptions getThemeAndWallpaperPreviewOptions() {
		return new DisplayImageOptions.Builder().cacheInMemory(false).cacheOnDisk(true)
				.resetViewBeforeLoading(true).imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).displayer(new FadeInBitmapDisplayer(300)).build();
	}

	/** The user's avatar: round, the default head while loading or failing. */
	public static DisplayImageOptions getHeaderOptions() {
		return cached().showImageOnLoading(R.drawable.ic_launcher).showImageForEmptyUri(R.drawable.ic_launcher)
				.showImageOnFail(R.drawable.ic_launcher).displayer(new RoundedBitmapDisplayer(1000)).build();
	}

	/** The avatar at the small size (profile rows): round, no placeholder. */
	public static DisplayImageOptions getHeaderSmallOptions() {
		return cached().displayer(new RoundedBitmapDisplayer(1000)).build();
	}

	/** Avatars beside comments: round, the default head for none. */
	public static DisplayImageOptions getCommentOptions() {
		return cached().showImageForEmptyUri(R.drawable.ic_launcher).showImageOnFail(R.drawable.ic_launcher)
				.displayer(new RoundedBitmapDisplayer(1000)).build();
	}

	/** Recycles a bitmap that is no longer drawn; null and recycled ones are left alone. */
	public static void recyleBitmap(Bitmap bitmap) {
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
	}

	/** A copy scaled by the factor in both directions (0.25f gives a quarter of each side). */
	public static Bitmap scaleBitmap(Bitmap bitmap, float scale) {
		Matrix matrix = new Matrix();
		matrix.postScale(scale, scale);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	/**
	 * Drops the drawables and listeners of a view tree, so a closed screen lets its bitmaps go.
	 */
	public static void unbindDrawables(View view) {
		if (view == null) {
			return;
		}
		Drawable background = view.getBackground();
		if (background != null) {
			background.setCallback(null);
		}
		if (view instanceof ImageView) {
			ImageView image = (ImageView) view;
			Drawable drawable = image.getDrawable();
			if (drawable != null) {
				drawable.setCallback(null);
			}
			image.setImageDrawable(null);
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				unbindDrawables(group.getChildAt(i));
			}
			if (!(view instanceof AdapterView)) {
				group.removeAllViews();
			}
		}
	}
}
