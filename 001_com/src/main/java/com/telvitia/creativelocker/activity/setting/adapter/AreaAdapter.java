/*
 * Renders each item, cast to Area, as its title in a newly inflated list_cell_area_middle row; the
 * recycled mView is never reused, so every call inflates a fresh view.
 */
package com.telvitia.creativelocker.activity.setting.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telvitia.creativelocker.R;
import com.telvitia.creativelocker.content.Area;
import com.telvitia.creativelocker.kit.adapter.ListBaseAdapter;

public class AreaAdapter extends ListBaseAdapter {

    @Override
    public View getRealView(int i, View mView, ViewGroup viewGroup) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(
                R.layout.list_cell_area_middle, null);
        TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
        tv_name.setText(((Area) getItem(i)).getTitle());
        return view;
    }
}
