/*
 * ApiCallback for adding a favorite in a ButterflyDialog. On success it stores the Favorites
 * parsed from the response DTO on the dialog and shows a toast. It then switches the favorite
 * button to the unfavorite selector background and sets isFavorite to true.
 */
package com.telvitia.creativelocker.dialog;

import com.telvitia.creativelocker.R;
import com.telvitia.creativelocker.api.model.ApiResponse;
import com.telvitia.creativelocker.api.model.Favorites;
import com.telvitia.creativelocker.api.request.ApiCallback;
import com.telvitia.creativelocker.base.Application;

import org.json.JSONObject;

/**
 * @Class: FavoriteAddCallback
 * @Description: 添加收藏成功后回调
 */
class FavoriteAddCallback extends ApiCallback {
    final ButterflyDialog dialog;

    FavoriteAddCallback(ButterflyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(ApiResponse response) throws Exception {
        JSONObject json = (JSONObject) response.getDto();
        dialog.favorites = Favorites.fromJson(json);
        Application.showToastShort(R.string.tip_add_favorite_success);
        dialog.favoriteButton.setBackgroundResource(R.drawable.btn_actionbar_menu_unfavorites_selector);
        dialog.isFavorite = true;
    }

    @Override
    public void onStart() {
        // The wait indicator is hidden when the request starts, before any result arrives.
        dialog.hideWaitDialog();
    }

    @Override
    public void onFailure(ApiResponse response, Exception e) {
        // The favorites field, button and flag keep their earlier values when the request fails.
        ApiCallback.handleError(response);
    }
}
