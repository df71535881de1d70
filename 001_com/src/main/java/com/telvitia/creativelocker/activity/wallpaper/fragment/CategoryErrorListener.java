/*
 * Reacts to a failed category request by putting the fragment's empty view and adapter into their
 * error states, redrawing the grid and ending the pull-to-refresh indicator.
 */
package com.telvitia.creativelocker.activity.wallpaper.fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class CategoryErrorListener implements Response.ErrorListener {
    final WallpaperCategoryFragment fragment;

    CategoryErrorListener(WallpaperCategoryFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        fragment.emptyView.setState(0);
        fragment.adapter.setState(3);
        fragment.adapter.notifyDataSetChanged();
        fragment.gridView.onRefreshComplete();
    }
}
