/*
 * Success path of the remove request: shows a toast, switches the right-1 button to its favorite
 * look, and clears favorited so the next tap adds the item back. It also sets favoritesChanged so
 * that leaving reports RESULT_OK. onFinish closes the wait dialog.
 */
package com.telvitia.creativelocker.activity.favorites;

import com.telvitia.creativelocker.R;
import com.telvitia.creativelocker.api.model.ApiResponse;
import com.telvitia.creativelocker.api.request.ApiCallback;
import com.telvitia.creativelocker.base.Application;

class RemoveFavoriteCallback extends ApiCallback {

	final FavoritesDetailActivity activity;
	
	RemoveFavoriteCallback(final FavoritesDetailActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onSuccess(ApiResponse response) throws Exception {
		Application.showToastShort(R.string.tip_cancel_favorites_success);
		activity.titleBar.setRight1Background(R.drawable.btn_actionbar_menu_favorites_selector);
		activity.favorited = false;
		activity.favoritesChanged = true;
	}

	@Override
	public void onFinish() {
		activity.hideWaitDialog();
	}

	@Override
	public void onException(ApiResponse response, Exception e) {
		handleError(response);
	}

}
