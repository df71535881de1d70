/*
 * Supplies the cells of a two-column category grid, where each Category item becomes a square cell
 * showing its localized name with its count and a thumbnail loaded in the background by Universal
 * Image Loader. Items are appended through addItems and read back by position in getView. getView
 * reuses cells through a ViewHolder kept in the view tag and sizes every cell to half the usable
 * screen width.
 */
package com.telvitia.creativelocker.activity.theme.adapter;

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

public class ThemeCategoryAdapter extends BaseAdapter {
    /**
     * Raw list expected to hold Category objects; getView casts each element, so anything else
     * added through addItems fails with a ClassCastException when its cell is drawn.
     */
    private List items = new ArrayList();

    public ThemeCategoryAdapter(Context context) {
    }

    /**
     * Appends to the existing list rather than replacing it. Nothing here notifies data set
     * observers, so the grid shows the new items only after notifyDataSetChanged is called or the
     * grid lays out again.
     */
    public final void addItems(List items) {
        this.items.addAll(items);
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
        // The id is just the position, so an item's id changes if items are ever placed before it.
        return position;
    }

    /**
     * Thumbnails are cached in memory and on disk and decoded as RGB_565, which stores two bytes
     * per pixel instead of the four of ARGB_8888 and has no alpha.
     */
    private DisplayImageOptions imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true)
                    .bitmapConfig(Bitmap.Config.RGB_565).build();

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            holder = new ViewHolder(this);
            LayoutInflater mInflater = (LayoutInflater) Application.getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflating with a null parent discards the layout params declared on the item root,
            // so the cell size is set explicitly further down.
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
        // Chinese devices get the name field and all others the English name. The count is
        // appended in parentheses, e.g. the name Nature with count 12 shows as Nature(12).
        if (DeviceUtils.isChinese()) {
            categoryName = item.getName();

        } else {
            categoryName = item.getEnName();
        }
        holder.title.setText(categoryName + "(" + item.getCount() + ")");

        ImageLoader.getInstance().displayImage(item.getThumbnail(), holder.thumbnail, imageOptions);

        // Recomputed on every bind: on a 1080 px wide screen where 40 dp is 120 px, itemWidth =
        // (1080 - 120) / 2 = 480, so each cell is 480 x 480 px. Integer division drops an odd
        // leftover pixel.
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
