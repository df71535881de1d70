/*
 * Handles the category list request for the wallpaper category fragment. A successful response is
 * parsed into categories and handed to the adapter. The empty view and adapter states are then
 * chosen by whether the list is empty. onFinish redraws the grid and ends the refresh, so
 * onResponse and onError only set state.
 */
package com.telvitia.creativelocker.activity.wallpaper.fragment;

import com.telvitia.creativelocker.api.model.ApiResponse;
import com.telvitia.creativelocker.api.model.Category;
import com.telvitia.creativelocker.api.request.ApiCallback;
import com.telvitia.creativelocker.kit.log.TLog;

import java.util.ArrayList;

import org.json.JSONArray;

class CategoryLoadCallback extends ApiCallback{
    final WallpaperCategoryFragment fragment;

    CategoryLoadCallback(WallpaperCategoryFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onResponse(ApiResponse response) throws Exception {
        TLog.log(WallpaperCategoryFragment.TAG, "类别:" + response);

        // The response body is cast to a JSONArray, so a non-array DTO fails here with a
        // ClassCastException.
        JSONArray array = (JSONArray) response.getDto();
        ArrayList<Category> categories  = Category.fromJson(array);
        fragment.adapter.setData(categories);
        // With zero categories the empty view gets state 2; otherwise it gets state 3 and the
        // adapter gets state 4.
        if(categories.size() == 0){
            fragment.emptyView.setState(2);
            fragment.adapter.setState(3);
        }else{
            fragment.emptyView.setState(3);
            fragment.adapter.setState(4);
        }
    }

    /**
     * Runs the redraw and refresh-complete step shared by the success and error paths.
     */
    @Override
    public void onFinish() {
        fragment.adapter.notifyDataSetChanged();
        fragment.gridView.onRefreshComplete();
    }

    @Override
    public void onError(ApiResponse response, Exception e) {
        fragment.emptyView.setState(0);
        fragment.adapter.setState(3);
    }
}
