/*
 * Supplies the cells of a two-column wallpaper category grid, binding each Category to a square
 * cell that shows its localized name, its count and a thumbnail loaded by Universal Image Loader.
 * Cells are reused through a ViewHolder kept in the view tag. On every bind each cell is resized
 * to half the usable screen width.
 */
package com.telvitia.creativelocker.activity.wallpaper.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.telvitia.creativelocker.R;
import com.telvitia.creativelocker.api.model.Category;
import com.telvitia.creativelocker.base.Application;
import com.telvitia.creativelocker.kit.util.DeviceUtils;
import com.telvitia.creativelocker.kit.util.ScreenUtils;
import com.telvitia.creativelocker.ui.imageview.WebImageView;

import java.util.ArrayList;
import java.util.List;

public class WallpaperCategoryAdapter extends BaseAdapter {
    /**
     * Raw list read by position; getView casts each element to Category.
     */
    private List items = new ArrayList();

    public WallpaperCategoryAdapter(Context context) {
    }


    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids simply follow list order.
        return position;
    }

    /**
     * Thumbnails are cached on disk only, because memory caching is off by default in Universal
     * Image Loader. RGB_565 halves decoded bitmap memory compared with ARGB_8888.
     */
    private DisplayImageOptions imageOptions = new DisplayImageOptions.Builder().cacheOnDisk(true)
                    .bitmapConfig(Bitmap.Config.RGB_565).build();

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            holder = new ViewHolder(this);
            LayoutInflater mInflater = (LayoutInflater) Application.getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // With a null parent the root's XML layout params are not applied, so the square size
            // is set explicitly at the end of getView.
            convertView = mInflater.inflate(R.layout.item_category, null);
            holder.thumbnail = (WebImageView) convertView
                    .findViewById(R.id.thumbnail);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Category item = (Category) items.get(position);
        String categoryName;
        // Chinese devices show the name and all others the English name, e.g. Animals with count 8
        // is shown as Animals(8).
        if (DeviceUtils.isChinese()) {
            categoryName = item.getName();

        } else {
            categoryName = item.getEnName();
        }
        holder.title.setText(categoryName + "(" + item.getCount() + ")");

        ImageLoader.getInstance().displayImage(item.getThumbnail(), holder.thumbnail, imageOptions);

        // For example, a 720 px wide screen where 40 dp is 80 px gives (720 - 80) / 2 = 320 px per
        // side.
        int screenWidth = ScreenUtils
                .getScreenSize(Application.getContext())[0]
                - (int) DeviceUtils.dpToPx(40);
        int itemWidth = screenWidth / 2;
        // 宽高固定为列宽
        convertView.setLayoutParams(new AbsListView.LayoutParams(itemWidth,
                itemWidth));

        return convertView;
    }

}
