/*
 * Grid adapter for wallpaper categories. Each cell is a square holding the category's picture,
 * loaded through ImageLoader, and its name on a strip colored from the category's hex color. Items
 * come from ListBaseAdapter's _data list and are read as Category objects.
 */
package com.telvitia.creativelocker.activity.wallpaper.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.telvitia.creativelocker.R;
import com.telvitia.creativelocker.api.model.Category;
import com.telvitia.creativelocker.kit.adapter.ListBaseAdapter;
import com.telvitia.creativelocker.kit.util.ImageUtils;
import com.telvitia.creativelocker.kit.util.TDevice;

public class CategoryAdapter extends ListBaseAdapter {

    @Override
    public int getCount() {
        // Only delegates to ListBaseAdapter.
        return super.getCount();
    }

    @Override
    protected View getRealView(int position, View convertView, ViewGroup parent) {
        // A view without a tag is inflated again instead of being reused.
        if (convertView == null || convertView.getTag() == null) {
        	LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService
        			(Context.LAYOUT_INFLATER_SERVICE);
        	convertView = inflater.inflate(R.layout.list_cell_category, null);
        }
        
        Category category = (Category) _data.get(position);
        ImageView img = (ImageView)convertView.findViewById(R.id.img);
        TextView nameText = (TextView) convertView.findViewById(R.id.name);

        ImageLoader.getInstance().displayImage(category.getCrumbPicUrl(), img, ImageUtils.getDefaultOptions());
		// When TDevice.isZhCN() holds, the cell shows getName; otherwise it shows getNameEn.
		if (TDevice.isZhCN()) {
		    nameText.setText(category.getName());
		} else {
			nameText.setText(category.getNameEn());
		}
		
		// Color.parseColor throws IllegalArgumentException on a string it can't parse, so a bad
		// color value makes this call fail.
		nameText.setBackgroundColor(Color.parseColor(category.getColorHex()));
		// The square's side is half the screen width minus 16dp. Example: on a 1080 px screen
		// where 16dp converts to 48 px, 540 - 48 gives 492 px for both width and height.
		int default_height = TDevice.getScreenWidth()/2 - (int)TDevice.dpToPixel(16.0f);
		convertView.setLayoutParams(new AbsListView.LayoutParams(default_height, default_height));
        return convertView;
    }
}
