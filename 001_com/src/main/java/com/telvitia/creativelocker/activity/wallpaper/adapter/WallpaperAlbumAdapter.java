/*
 * Builds square grid cells for online wallpaper albums. Each cell shows the album thumbnail
 * through the image loader and, under it, the Chinese or English name followed by the wallpaper
 * count. Items come from ListBaseAdapter's data list.
 */
package com.telvitia.creativelocker.activity.wallpaper.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.telvitia.creativelocker.R;
import com.telvitia.creativelocker.adapter.ListBaseAdapter;
import com.telvitia.creativelocker.api.model.Album;
import com.telvitia.creativelocker.kit.utils.LockUtils;
import com.telvitia.creativelocker.kit.utils.PDevice;
import com.telvitia.creativelocker.ui.imageview.WebImageView;

/**
 * 栏目列表适配器
 */
public class WallpaperAlbumAdapter extends ListBaseAdapter {

	@Override
	public View getRealView(int position, View convertView, ViewGroup parent) {

		ViewHolder vh = null;
		if (null != convertView && convertView.getTag() != null) {
			vh = (ViewHolder) convertView.getTag();
		} else {
			vh = new ViewHolder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.grid_item_category, null);
			vh.mPic = (WebImageView) convertView.findViewById(R.id.iv_pic);
			vh.mPic2 = (ImageView) convertView.findViewById(R.id.iv_pic2);
			vh.mTxt = (TextView) convertView.findViewById(R.id.tv_count_name);
			convertView.setTag(vh);
		}
		
		Album item = (Album) data.get(position);
		// This adapter uses only the web image; the second image view from the shared layout is
		// kept hidden.
		vh.mPic.setVisibility(View.VISIBLE);
		vh.mPic2.setVisibility(View.GONE);
		ImageLoader.getInstance().displayImage(item.getThumbnail(), vh.mPic, options);
		// The Chinese name is used only when PDevice.isZhCN() is true; otherwise the English name
		// is shown, for example "Nature(24)".
		String name = PDevice.isZhCN() ? item.getName() : item.getEnName();
		vh.mTxt.setText(name + "(" + item.getCount() + ")");
		
		int[] display = LockUtils.getDisplaySize(parent.getContext());
		// Two square columns share the width minus 20dp. Example: a 1080 px screen at density 3
		// gives (1080 - 60) / 2 = 510 px per side.
		int moduleWidth = (display[0] - (int)PDevice.dpToPixel(20)) / 2;
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(moduleWidth, moduleWidth);
		convertView.setLayoutParams(params);
		
		return convertView;
	}

	class ViewHolder {
		WebImageView mPic;
		ImageView mPic2;
		TextView mTxt;
	}

}
