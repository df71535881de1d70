package com.telvitia.creativelocker.style;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import com.telvitia.creativelocker.api.model.Theme;
import com.telvitia.creativelocker.config.Component;
import com.telvitia.creativelocker.config.WallpaperComponent;
import com.telvitia.creativelocker.kit.utils.GraphUtils;

/**
 * Bottom layer of the lock screen: the wallpaper, filling the screen. It shows the drawable that
 * ThemeUtils loaded for the theme (on the "Wallpaper" component when the theme has one, else on
 * the theme itself); setPreviewBackground swaps in a picture file to preview a wallpaper.
 */
public class BackgroundView extends BaseStyleView {

	// Decoded here for a preview, so this view frees it.
	private Bitmap mPreviewBitmap;

	public BackgroundView(Context context) {
		super(context);
		setupView();
	}

	public BackgroundView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setupView();
	}

	public BackgroundView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setupView();
	}

	private void setupView() {
		// The wallpaper fills the screen; a picture of another shape is cropped, not stretched.
		setScaleType(ScaleType.CENTER_CROP);
	}

	@Override
	public void setTheme(Theme theme) {
		super.setTheme(theme);
		Drawable wallpaper = null;
		Component comp = theme.getComponent("Wallpaper");
		if (comp instanceof WallpaperComponent) {
			wallpaper = ((WallpaperComponent) comp).getWallpaperDrawable();
		}
		if (wallpaper == null) {
			wallpaper = theme.getDefaultWallpaperDrawable();
		}
		setImageDrawable(wallpaper);
		releasePreview();
	}

	/**
	 * Shows the picture file at path, scaled down to the screen, in place of the theme's
	 * wallpaper. A path that does not decode leaves the current picture.
	 */
	public void setPreviewBackground(String path) {
		if (TextUtils.isEmpty(path)) {
			return;
		}
		DisplayMetrics dm = getResources().getDisplayMetrics();
		Bitmap bitmap = GraphUtils.decodeLargeImage(path, dm.widthPixels, dm.heightPixels);
		if (bitmap == null) {
			return;
		}
		Bitmap old = mPreviewBitmap;
		mPreviewBitmap = bitmap;
		setImageBitmap(bitmap);
		recyleBitmap(old);
	}

	private void releasePreview() {
		if (mPreviewBitmap != null) {
			recyleBitmap(mPreviewBitmap);
			mPreviewBitmap = null;
		}
	}

	/**
	 * Lets go of the wallpaper. Only a preview picture is freed here: the theme's wallpaper
	 * belongs to the theme, which may be shown again.
	 */
	@Override
	protected void onRecycle() {
		setImageDrawable(null);
		releasePreview();
	}
}
