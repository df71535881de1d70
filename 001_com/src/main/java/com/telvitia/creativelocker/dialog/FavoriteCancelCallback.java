/*
 * ApiCallback for removing a favorite in a ButterflyDialog. Success shows a toast, restores the
 * favorite selector background and clears isFavorite. Failure goes to ApiCallback.handleError.
 */
package com.telvitia.creativelocker.dialog;

import com.telvitia.creativelocker.R;
import com.telvitia.creativelocker.api.model.ApiResponse;
import com.telvitia.creativelocker.api.request.ApiCallback;
import com.telvitia.creativelocker.base.Application;

/**
 * @Class: FavoriteCancelCallback
 * @Description: 取消收藏后的回调
 */
class FavoriteCancelCallback extends ApiCallback {
    final ButterflyDialog dialog;

    FavoriteCancelCallback(ButterflyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(ApiResponse response) throws Exception {
        Application.showToastShort(R.string.tip_cancel_favorites_success);
        dialog.favoriteButton.setBackgroundResource(R.drawable.btn_actionbar_menu_favorites_selector);
        // Only the flag and the button change; dialog.favorites keeps whatever value it held.
        dialog.isFavorite = false;
    }

    @Override
    public void onStart() {
        // The wait indicator is hidden at request start.
        dialog.hideWaitDialog();
    }

    @Override
    public void onFailure(ApiResponse response, Exception e) {
        ApiCallback.handleError(response);
    }
}
