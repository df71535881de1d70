/*
 * Success path of the add-favorite request. It replaces the activity's Favorites with the one
 * parsed from the response DTO, shows a toast, switches the right-1 button back to its unfavorite
 * look, and sets favorited and favoritesChanged. onFinish closes the wait dialog that addFavorite
 * opened.
 */
package com.telvitia.creativelocker.activity.favorites;

import com.telvitia.creativelocker.R;
import com.telvitia.creativelocker.api.model.ApiResponse;
import com.telvitia.creativelocker.api.model.Favorites;
import com.telvitia.creativelocker.api.request.ApiCallback;
import com.telvitia.creativelocker.base.Application;

import org.json.JSONObject;

class AddFavoriteCallback extends ApiCallback {

	final FavoritesDetailActivity activity;
	
	AddFavoriteCallback(final FavoritesDetailActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onSuccess(ApiResponse response) throws Exception {
		JSONObject jo = (JSONObject) response.getDto();
		// The parsed item replaces the old one, so a later removal uses the getId of this
		// response's copy.
		activity.favorites = Favorites.fromJson(jo);
		Application.showToastShort(R.string.tip_add_favorite_success);
		activity.titleBar.setRight1Background(R.drawable.btn_actionbar_menu_unfavorites_selector);
		activity.favorited = true;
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
