/*
 * Volley error path of the remove request: runs the shared error handling with no API response,
 * then closes the wait dialog that removeFavorite opened.
 */
package com.telvitia.creativelocker.activity.favorites;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.telvitia.creativelocker.api.request.ApiCallback;

class RemoveFavoriteErrorListener implements Response.ErrorListener {

	final FavoritesDetailActivity activity;
	
	RemoveFavoriteErrorListener(final FavoritesDetailActivity activity){
		this.activity = activity;
	}
	@Override
	public void onErrorResponse(VolleyError error) {
		ApiCallback.handleError(null);
		activity.hideWaitDialog();
	}

}
