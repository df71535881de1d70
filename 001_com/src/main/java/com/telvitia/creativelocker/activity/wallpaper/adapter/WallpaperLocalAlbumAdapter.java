/*
 * Builds square grid cells for local wallpaper albums and always adds a trailing "custom" cell.
 * getCount uses the inherited state field to choose how many cells exist. getRealView fills album
 * cells from data and the last position with a fixed custom image and label. The cell size uses
 * the same half-width rule as the online album grid.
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
 * 本地栏目列表适配器
 */
public class WallpaperLocalAlbumAdapter extends ListBaseAdapter {

	@Override
	public int getCount() {
		// State 1 gives only the custom cell and state 2 gives no cells. Any other state gives
		// every album plus the custom cell, so 3 albums yield 4 cells.
		switch (state) {
		case 1:
			return 1;
		case 2:
			return 0;
		}
		
		return data.size() + 1;// +1表示自定义栏目
	}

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
		
		// The last position is always the custom cell. With 3 albums, positions 0 to 2 read data
		// and position 3 is custom. In state 1 the count is 1, so position 0 is the custom cell
		// and data is never read.
		if (position < getCount() - 1) {
			Album item = (Album) data.get(position);
			// Both views' visibility is set on every branch, because a recycled cell may have last
			// shown the other kind.
			vh.mPic.setVisibility(View.VISIBLE);
			vh.mPic2.setVisibility(View.GONE);
			// Local albums load their image from getUrl rather than from the thumbnail used by the
			// online adapter.
			ImageLoader.getInstance().displayImage(item.getUrl(), vh.mPic, options);
			String name = PDevice.isZhCN() ? item.getName() : item.getEnName();
			vh.mTxt.setText(name + "(" + item.getCount() + ")");
		} else {
			vh.mPic.setVisibility(View.GONE);
			vh.mPic2.setVisibility(View.VISIBLE);
			vh.mPic2.setImageResource(R.drawable.wallpaper_custom);
			vh.mTxt.setText(R.string.wallpaper_custom);
		}
		
		int[] display = LockUtils.getDisplaySize(parent.getContext());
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
