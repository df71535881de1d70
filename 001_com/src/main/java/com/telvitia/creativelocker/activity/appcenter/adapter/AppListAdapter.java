/*
 * Adapter that fills each row of a list with one App from the inherited data list: an icon loaded
 * through ImageLoader, a name and a description, reusing row views and their cached child lookups.
 */
package com.telvitia.creativelocker.activity.appcenter.adapter;

import com.telvitia.creativelocker.base.LockConsts;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.telvitia.creativelocker.R;
import com.telvitia.creativelocker.adapter.ListBaseAdapter;
import com.telvitia.creativelocker.api.model.App;

public class AppListAdapter extends ListBaseAdapter {

	@Override
	public View getRealView(int position, View convertView, ViewGroup parent) {
		ViewHodler holder;
		// A recycled view with no tag is inflated afresh, so the cast of getTag() in the else
		// branch only ever sees views this method tagged.
		if (convertView == null || convertView.getTag() == null) {
			LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
			convertView = layoutInflater.inflate(R.layout.list_cell_app, null);
			holder = new ViewHodler();
			holder.icon = (ImageView) convertView.findViewById(R.id.iv_app_icon);
			holder.name = (TextView) convertView.findViewById(R.id.tv_app_name);
			holder.desc = (TextView) convertView.findViewById(R.id.tv_app_desc);

			convertView.setTag(holder);
		} else {
			holder = (ViewHodler) convertView.getTag();
		}

		App app = (App)data.get(position);
		// The icon path from the model is appended to the server base before loading, with the
		// display options inherited from ListBaseAdapter.
		ImageLoader.getInstance().displayImage(LockConsts.BASESERVER+app.getIconUrl(), holder.icon,
				options);

		holder.name.setText(app.getName());
		holder.desc.setText(app.getDesc());

		return convertView;
	}

	/**
	 * Holds the three child views found once at inflation, so rebinding a recycled row needs no
	 * findViewById calls.
	 */
	static final class ViewHodler {
		ImageView icon;
		TextView name;
		TextView desc;
	}

}
