/*
 * Binds each Favorites item of the base adapter's _data to a recycled cell, loading the picture
 * through the shared ImageLoader and formatting the creation time with DateUtil.
 */
package com.telvitia.creativelocker.activity.favorites.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.telvitia.creativelocker.R;
import com.telvitia.creativelocker.api.model.Favorites;
import com.telvitia.creativelocker.kit.adapter.ListBaseAdapter;
import com.telvitia.creativelocker.kit.util.DateUtil;
import com.telvitia.creativelocker.kit.util.ImageUtils;

/**
 * The user's favourites: picture, name and when it was saved. Favorites.fromJson keeps the
 * server's image_url in linkUrl and its name in typeName, so those are the ones shown.
 */
public class FavoritesAdapter extends ListBaseAdapter {

	@Override
	protected View getRealView(int position, View convertView, ViewGroup parent) {
		FavoritesViewHolder holder;
		// A recycled view without a holder tag is inflated anew, so the cast in the else branch
		// always sees a FavoritesViewHolder.
		if (convertView == null || convertView.getTag() == null) {
			// Inflated with a null parent, so the layout parameters on the cell's XML root are not
			// applied.
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_cell_favorites, null);
			holder = new FavoritesViewHolder();
			holder.icon = (ImageView) convertView.findViewById(R.id.iv_icon);
			holder.title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.date = (TextView) convertView.findViewById(R.id.tv_date);
			convertView.setTag(holder);
		} else {
			holder = (FavoritesViewHolder) convertView.getTag();
		}
		Favorites favorites = (Favorites) _data.get(position);
		// displayImage on a recycled ImageView replaces any earlier request for that view, so a
		// fast scroll does not leave another row's picture behind.
		ImageLoader.getInstance().displayImage(favorites.getLinkUrl(), holder.icon, ImageUtils.getDefaultOptions());
		holder.title.setText(favorites.getTypeName());
		holder.date.setText(DateUtil.getFormatTime(favorites.getCreateTime()));
		return convertView;
	}

	static class FavoritesViewHolder {
		ImageView icon;
		TextView title;
		TextView date;
	}
}
