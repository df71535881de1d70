/*
 * Holds an untyped item list and makes BaseAdapter's count and views depend on a state flag, so
 * one adapter can show data, a hidden placeholder or a loading/finished footer. Subclasses supply
 * item views through getRealView, and getView takes over only the last position in the footer and
 * placeholder states. Callers set data with setData or addData and pick a state with setState.
 * They must then notify the view themselves, since none of these methods calls
 * notifyDataSetChanged.
 */
package com.telvitia.creativelocker.adapter;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.telvitia.creativelocker.R;
import com.telvitia.creativelocker.kit.log.PLog;

import java.util.ArrayList;

/**
 * Base adapter whose count depends on state: EMPTY_ITEM shows one hidden cell, EMPTY shows
 * nothing, LOAD_MORE and NO_MORE add a footer row, and NORMAL shows exactly the data.
 */
public abstract class ListBaseAdapter extends BaseAdapter {
    public static final int STATE_NORMAL = 0;
    public static final int STATE_EMPTY_ITEM = 1;
    public static final int STATE_EMPTY = 2;
    public static final int STATE_LOAD_MORE = 3;
    public static final int STATE_NO_MORE = 4;
    /**
     * setData replaces this reference with the caller's list, so later addItem, addData and clear
     * change that same list.
     */
    protected ArrayList data = new ArrayList();
    protected int state = STATE_NORMAL;
    /**
     * Image options available to subclasses: images are cached in memory and on disc and decoded
     * as RGB_565.
     */
    protected DisplayImageOptions options = new DisplayImageOptions.Builder()
            .cacheInMemory()
            .cacheOnDisc()
            .bitmapConfig(Bitmap.Config.RGB_565).build();

    /**
     * String resources for the footer row in STATE_LOAD_MORE and STATE_NO_MORE; they are
     * protected, so subclasses can swap them.
     */
    protected int _loadmoreText = R.string.loading;
    protected int _loadFinishText = R.string.has_nomore_data;

    public void setState(int state) {
        this.state = state;
    }

    /**
     * Example: with 10 items, NORMAL gives 10, and LOAD_MORE and NO_MORE give 11, with position 10
     * as the footer. EMPTY_ITEM gives 1 whatever the data, and an unknown state falls back to the
     * data size.
     */
    public int getCount() {
        int result = 0;
        switch (state) {
            case STATE_NORMAL:
                result = data.size();
                break;
            case STATE_EMPTY_ITEM:
                result = 1;
                break;
            case STATE_EMPTY:
                result = 0;
                break;
            case STATE_LOAD_MORE:
                result = data.size() + 1;
                break;
            case STATE_NO_MORE:
                result = data.size() + 1;
                break;
            default:
                result = data.size();
                break;
        }
        return result;
    }

    /**
     * Unlike getCount, this ignores the state and never counts the footer or placeholder.
     */
    public long getRealDataSize() {
        return data.size();
    }

    public void setData(ArrayList data) {
        this.data = data;
    }

    public void addData(ArrayList data) {
        this.data.addAll(data);
    }

    public void addItem(Object object) {
        this.data.add(object);
    }

    /**
     * Under STATE_LOAD_MORE, STATE_NO_MORE and STATE_EMPTY_ITEM the last position has no data
     * entry, so callers must not pass it here.
     */
    public Object getItem(int position) {
        return data.get(position);
    }

    /**
     * Ids are the positions, so an item's id changes when items are inserted before it.
     */
    public long getItemId(int position) {
        return position;
    }

    public void clear() {
        this.data.clear();
    }

    public ArrayList getData() {
        return data;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        PLog.log("Test", "---->>>>ListBase getView:" + position + " state=" + state);
        // Under LOAD_MORE, NO_MORE and EMPTY_ITEM the last position is special. Under NO_MORE that
        // position is the footer row after the data.
        if (position == getCount() - 1
                && (state == ListBaseAdapter.STATE_LOAD_MORE
                || state == ListBaseAdapter.STATE_NO_MORE || state == ListBaseAdapter.STATE_EMPTY_ITEM)) {
            if (state == STATE_EMPTY_ITEM) {
                PLog.log("Test", "---->>>>ListBase empty item:" + position);
                // The placeholder is a new GONE view on each call, so it takes up no space.
                View view = new View(parent.getContext());
                view.setVisibility(View.GONE);
                return view;
            }
            // The footer is inflated anew on every call, and convertView is not reused for it.
            LinearLayout loadmore = (LinearLayout) LayoutInflater.from(parent.getContext()).inflate(R.layout.list_cell_footer, null);
            ProgressBar progress = (ProgressBar) loadmore.findViewById(R.id.progressbar);
            TextView text = (TextView) loadmore.findViewById(R.id.text);
            switch (state) {
                case STATE_LOAD_MORE:
                    loadmore.setVisibility(View.VISIBLE);
                    progress.setVisibility(View.VISIBLE);
                    text.setVisibility(View.VISIBLE);
                    text.setText(_loadmoreText);
                    break;
                case STATE_NO_MORE:
                    loadmore.setVisibility(View.VISIBLE);
                    progress.setVisibility(View.GONE);
                    text.setVisibility(View.VISIBLE);
                    text.setText(_loadFinishText);
                    break;
                default:
                    progress.setVisibility(View.GONE);
                    loadmore.setVisibility(View.GONE);
                    text.setVisibility(View.GONE);
                    break;
            }
            return loadmore;
        } else {
            // All other positions go to the subclass, which receives convertView for recycling.
            return getRealView(position, convertView, parent);
        }
    }

    public abstract View getRealView(int position, View convertView, ViewGroup parent);

}
