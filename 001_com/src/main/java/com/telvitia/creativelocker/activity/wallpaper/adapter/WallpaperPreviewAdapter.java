/*
 * Full-screen pager over a list of wallpapers for the preview screen. Each page holds a zoomable
 * GestureImageView and a spinner shown during the load. The image comes from the download address,
 * or from the local preview file when there is none. Taps on the page or the picture go to the
 * toggle listener, and pages are rebuilt after every data change.
 */
package com.telvitia.creativelocker.activity.wallpaper.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.polites.android.GestureImageView;
import com.telvitia.creativelocker.R;
import com.telvitia.creativelocker.activity.theme.adapter.ThemePreviewAdapter;
import com.telvitia.creativelocker.api.model.Wallpaper;
import com.telvitia.creativelocker.kit.util.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class WallpaperPreviewAdapter extends PagerAdapter {
	/**
	 * Package-visible so the Preview*ClickListener classes can read it; it may be null.
	 */
	ThemePreviewAdapter.OnToggleClickListener listener;
	private List<Wallpaper> wallpapers;

	public WallpaperPreviewAdapter(List<Wallpaper> wallpapers,
								   ThemePreviewAdapter.OnToggleClickListener listener) {
		// The given list is kept, not copied, so the caller's changes to it show after
		// notifyDataSetChanged; a null list becomes an empty one.
		this.wallpapers = wallpapers != null ? wallpapers : new ArrayList<Wallpaper>();
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return wallpapers.size();
	}

	@Override
	public Object instantiateItem(View container, int position) {
		if (wallpapers.size() < position) {
			return null;
		}
		Wallpaper wallpaper = wallpapers.get(position);
		View itemView = LayoutInflater.from(container.getContext()).inflate(R.layout.image_preview_pager, null);
		itemView.setOnClickListener(new PreviewEmptyClickListener(this));

		GestureImageView pic = (GestureImageView)itemView.findViewById(R.id.iv_pic);
		pic.setMinScale(1.0f);
		pic.setEnabled(true);
		// The download address comes first; when it is blank, getPreviewUrl is used as a local
		// file path.
		String url = wallpaper.getDownloadUrl();
		if (TextUtils.isEmpty(url)) {
			url = "file://" + wallpaper.getPreviewUrl();
		}
		ContentLoadingProgressBar progressBar = (ContentLoadingProgressBar) itemView.findViewById(R.id.progressbar);
		// With neither address set, the built-in default wallpaper is shown and nothing is loaded.
		if (TextUtils.isEmpty(wallpaper.getDownloadUrl())
				&& TextUtils.isEmpty(wallpaper.getPreviewUrl())) {
			progressBar.hide();
			pic.setImageResource(R.drawable.default_wallpaper);
		} else {
			if (pic.getDrawable() == null) {
				progressBar.show();
				ImageLoader.getInstance().displayImage(url, pic, ImageUtils.getThemeAndWallpaperPreviewOptions(), new PreviewImageLoadListener(this, progressBar));
			}
		}

		// This replaces the listener set right after inflating, so page taps reach the toggle
		// listener.
		itemView.setOnClickListener(new PreviewToggleClickListener(this));
		pic.setOnClickListener(new PreviewImageClickListener(this));
		((ViewPager) container).addView(itemView, 0);
		return itemView;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes ViewPager destroy and re-create every page on notifyDataSetChanged,
		// so a removed or changed wallpaper is not left on screen.
		return POSITION_NONE;
	}
}
