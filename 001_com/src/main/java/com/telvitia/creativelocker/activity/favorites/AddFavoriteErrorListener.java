/*
 * Volley error path of the add-favorite request: closes the activity's wait dialog and runs the
 * shared ApiCallback error handling with a null response.
 */
package com.telvitia.creativelocker.activity.favorites;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.telvitia.creativelocker.api.request.ApiCallback;

class AddFavoriteErrorListener implements Response.ErrorListener {

	final FavoritesDetailActivity activity;
	
	AddFavoriteErrorListener(final FavoritesDetailActivity activity){
		this.activity = activity;
	}
	@Override
	public void onErrorResponse(VolleyError error) {
		activity.hideWaitDialog();
		ApiCallback.handleError(null);
	}

}
