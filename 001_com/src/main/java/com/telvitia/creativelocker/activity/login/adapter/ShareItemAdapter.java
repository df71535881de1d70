/*
 * Simple list adapter whose count, items and ids all come from the titles array; the icons array
 * is matched to it by index.
 */
package com.telvitia.creativelocker.activity.login.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvitia.creativelocker.R;

/**
 * Rows of platforms to log in with or share to: the platform's icon and name. titles and icons
 * go in the same order, one row per title.
 */
public class ShareItemAdapter extends BaseAdapter {

	private final String[] titles;
	private final int[] icons;

	public ShareItemAdapter(String[] titles, int[] icons) {
		this.titles = titles;
		this.icons = icons;
	}

	@Override
	public int getCount() {
		return titles.length;
	}

	@Override
	public String getItem(int position) {
		return titles[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		// Recycled rows are reused as they are. No holder is kept, so the name and icon views are
		// looked up again on every call.
		if (row == null) {
			row = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_cell_share_item, parent, false);
		}
		((TextView) row.findViewById(R.id.tv_name)).setText(titles[position]);
		ImageView icon = (ImageView) row.findViewById(R.id.iv_icon);
		// An icons array shorter than titles hides the icon on the rows past its end: 4 titles and
		// 3 icons leave row 3 without one. Both branches set visibility, so a recycled row never
		// keeps another row's state.
		if (position < icons.length) {
			icon.setImageResource(icons[position]);
			icon.setVisibility(View.VISIBLE);
		} else {
			icon.setVisibility(View.GONE);
		}
		return row;
	}
}
