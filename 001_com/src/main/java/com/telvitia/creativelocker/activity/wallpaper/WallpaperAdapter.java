package com.telvitia.creativelocker.activity.wallpaper;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.telvitia.creativelocker.R;
import com.telvitia.creativelocker.activity.wallpaper.adapter.WallpaperLoadingListener;
import com.telvitia.creativelocker.api.model.Wallpaper;
import com.telvitia.creativelocker.base.OnClickListener;
import com.telvitia.creativelocker.kit.util.ImageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of WallpaperActvity: one full-screen picture per online wallpaper (its image address),
 * with a spinner while it loads. A tap on a page goes to the listener with the page's position
 * and wallpaper. (The list adapter of the older screens in adapter/ has the same simple name.)
 */
public class WallpaperAdapter extends PagerAdapter {

	private final ArrayList<Wallpaper> wallpapers = new ArrayList<Wallpaper>();
	private OnClickListener listener;

	public void setListener(OnClickListener listener) {
		this.listener = listener;
	}

	public List<Wallpaper> getWallpapers() {
		return wallpapers;
	}

	public void addWallpapers(List<Wallpaper> more) {
		wallpapers.addAll(more);
		notifyDataSetChanged();
	}

	public void clearWallpapers() {
		wallpapers.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return wallpapers.size();
	}

	@Override
	public Object instantiateItem(View container, final int position) {
		final Wallpaper wallpaper = wallpapers.get(position);
		View page = LayoutInflater.from(container.getContext()).inflate(R.layout.image_preview_pager, null);
		ImageView picture = (ImageView) page.findViewById(R.id.iv_pic);
		ContentLoadingProgressBar progressBar = (ContentLoadingProgressBar) page.findViewById(R.id.progressbar);
		progressBar.show();
		ImageLoader.getInstance().displayImage(wallpaper.getImageUrl(), picture,
				ImageUtils.getThemeAndWallpaperPreviewOptions(), new WallpaperLoadingListener(this, progressBar));
		View.OnClickListener tap = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onItemClick2(v, position, wallpaper);
				}
			}
		};
		page.setOnClickListener(tap);
		picture.setOnClickListener(tap);
		((ViewPager) container).addView(page, 0);
		return page;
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
		// pages are made again after a refresh replaced the list
		return POSITION_NONE;
	}
}
