/*
 * Supplies wallpaper thumbnails to a gallery, seeded with one placeholder entry with id -100 that
 * shows a bundled default image. addWallpapers swaps in a full list and addWallpaper appends.
 * getView maps any position onto an entry by taking it modulo the entry count, so a gallery can
 * scroll past the end and wrap. It loads real thumbnails through the shared ImageLoader with
 * memory and disk caching. The Context is held weakly and used only to inflate rows.
 */
package com.telvitia.creativelocker.activity.home.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.telvitia.creativelocker.R;
import com.telvitia.creativelocker.api.model.Wallpaper;
import com.telvitia.creativelocker.ui.imageview.WebImageView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 首页壁纸适配器
 */
public class IndexWallpaperAdapter extends BaseAdapter {

	/**
	 * Read only when getView must inflate a fresh row.
	 */
	private WeakReference<Context> mContext;

	private List<Wallpaper> mData = new ArrayList<Wallpaper>();

	public IndexWallpaperAdapter(Context context, List<Wallpaper> list) {
		// Only null is rejected; the list's contents are ignored by the constructor.
		if (list == null) {
			throw new RuntimeException("list can not be null");
		}
		mContext = new WeakReference<Context>(context);

		// id为-100的是默认占位壁纸
		Wallpaper wallpaper = new Wallpaper();
		wallpaper.setId(-100L);
		mData.add(wallpaper);

		// Cached in memory and on disk, decoded as RGB_565 to halve bitmap memory compared with
		// ARGB_8888.
		options = new DisplayImageOptions.Builder().cacheInMemory().cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	/**
	 * Clears the placeholder too; a null list is ignored, and an empty list leaves nothing to
	 * show.
	 */
	public void addWallpapers(List<Wallpaper> list) {
		if (list != null) {
			mData.clear();
			mData.addAll(list);
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated even when there is no data, so an empty adapter still returns a blank row.
			convertView = ((LayoutInflater) mContext.get().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.index_pic_gallery_item, null);
		}
		if (mData.size() > 0) {
			// Example: 4 wallpapers and position 9 gives index 1.
			position = position % mData.size();
			Wallpaper wallpaper = mData.get(position);
			if (wallpaper.getId() == -100) {
				((WebImageView) convertView.findViewById(R.id.iv_pic)).setImageResource(R.drawable.default_wallpaper);
			} else {
				ImageLoader.getInstance().displayImage(wallpaper.getThumbnail(), (WebImageView) convertView.findViewById(R.id.iv_pic), options);
			}
		}

		return convertView;
	}

	private DisplayImageOptions options;

	@Override
	public Object getItem(int position) {
		// Takes the raw position, so it must be below getCount.
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the id; the wallpaper's id is not used.
		return position;
	}

	public void addWallpaper(Wallpaper wallpaper) {
		mData.add(wallpaper);
	}

}
