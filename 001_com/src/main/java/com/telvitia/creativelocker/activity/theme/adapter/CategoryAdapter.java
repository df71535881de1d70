/*
 * Builds each cell of the category grid from the inherited data list. A reused or freshly inflated
 * cell keeps its views in a ViewHolder tag. The cell then shows the category's name and count,
 * loads its thumbnail with the inherited display options, and is forced to a square size.
 */
package com.telvitia.creativelocker.activity.theme.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.telvitia.creativelocker.R;
import com.telvitia.creativelocker.adapter.ListBaseAdapter;
import com.telvitia.creativelocker.api.model.Category;
import com.telvitia.creativelocker.base.Application;
import com.telvitia.creativelocker.kit.log.PLog;
import com.telvitia.creativelocker.kit.utils.LockUtils;
import com.telvitia.creativelocker.kit.utils.PDevice;
import com.telvitia.creativelocker.ui.imageview.WebImageView;

public class CategoryAdapter extends ListBaseAdapter {

    @Override
    public View getRealView(int position, View convertView, ViewGroup parent) {
        PLog.log("Test", "--------------->>>>>>>" + position);
        ViewHolder vh = null;
        // A recycled view without a tag is handled like no view at all, so the tag cast below only
        // runs on views this method built.
        if (convertView == null || convertView.getTag() == null) {
            vh = new ViewHolder();
            LayoutInflater inflater = (LayoutInflater) Application.context()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.grid_item_category, null);
            vh.mPic = (WebImageView) convertView.findViewById(R.id.iv_pic);
            vh.mTxt = (TextView) convertView.findViewById(R.id.tv_count_name);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        Category item = (Category) data.get(position);
        String ctgRealName;
        // The Chinese name is used only when the device locale is zh-CN. Every other locale gets
        // the English name, shown as for example "Sports(12)".
        if (PDevice.isZhCN()) {
            ctgRealName = item.getName();
        } else {
            ctgRealName = item.getEnName();
        }
        // A null name shows as the text "null" rather than throwing.
        vh.mTxt.setText(ctgRealName + "(" + item.getCount() + ")");
        ImageLoader.getInstance().displayImage(item.getThumbnail(), vh.mPic, options);

        // Two square cells per row, sharing the screen width minus 20dp of spacing
        int width = (LockUtils.getDisplaySize(Application.context())[0]
                - (int) PDevice.dpToPixel(20)) / 2;
        // On a 1080-pixel-wide screen where 20dp is 60 pixels, the width is (1080 - 60) / 2 = 510,
        // so each cell is laid out 510 by 510.
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(width, width);
        convertView.setLayoutParams(params);
        return convertView;
    }

    /**
     * Holds the cell's image and text views so a recycled cell skips the findViewById lookups.
     */
    static class ViewHolder {
        WebImageView mPic;
        TextView mTxt;
    }

}
