/*
 * Supplies theme thumbnails to a gallery, starting with a single placeholder entry with id -100
 * that shows a bundled default image. addThemes replaces all entries and addTheme appends one.
 * getView wraps the requested position around the list size, so positions past getCount still map
 * to an entry. Non-placeholder thumbnails load through the shared ImageLoader with cached RGB_565
 * options. The Context is held weakly and is only needed when a new row must be inflated.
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
import com.telvitia.creativelocker.api.model.Theme;
import com.telvitia.creativelocker.ui.imageview.WebImageView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 主题适配器
 */
public class IndexThemeAdapter extends BaseAdapter {

	/**
	 * Dereferenced only in getView when no recycled view is passed in, so the Context must still
	 * be reachable at that point.
	 */
	private WeakReference<Context> mContext;

	private List<Theme> mData = new ArrayList<Theme>();

	public IndexThemeAdapter(Context context, List<Theme> list) {
		// The argument is only checked for null here; its entries are not added to mData.
		if (list == null) {
			throw new RuntimeException("list can not be null");
		}

		mContext = new WeakReference<Context>(context);

		// id为-100的是默认占位主题
		Theme theme = new Theme();
		theme.setId(-100L);
		mData.add(theme);

		// Thumbnails are cached in memory and on disk and decoded as RGB_565, two bytes per pixel
		// instead of four.
		options = new DisplayImageOptions.Builder().cacheInMemory().cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	/**
	 * Replaces every entry, including the placeholder; null leaves the data untouched, while an
	 * empty list drops getCount to zero.
	 */
	public void addThemes(List<Theme> list) {
		if (list != null) {
			mData.clear();
			mData.addAll(list);
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 对position取余，使其不超过数据数量
		if (mData.size() > 0) {
			// Example: with 3 themes, position 7 becomes 1; skipped when empty to avoid dividing
			// by zero.
			position %= mData.size();
		}
		if (convertView == null) {
			convertView = ((LayoutInflater) mContext.get().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.index_pic_gallery_item, null);
		}
		if (mData.size() > 0) {
			Theme theme = mData.get(position);
			if (theme.getId() == -100) {
				((WebImageView) convertView.findViewById(R.id.iv_pic)).setImageResource(R.drawable.default_theme);
			} else {
				ImageLoader.getInstance().displayImage(theme.getThumbnail(), (WebImageView) convertView.findViewById(R.id.iv_pic), options);
			}
		}
		return convertView;
	}

	private DisplayImageOptions options;

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Returns the position, not the theme's own id.
		return position;
	}

	/**
	 * 添加主题
	 * 
	 * @param theme
	 */
	public void addTheme(Theme theme) {
		// Appends at the end, so the placeholder stays first unless addThemes has already replaced
		// it.
		mData.add(theme);
	}

}
