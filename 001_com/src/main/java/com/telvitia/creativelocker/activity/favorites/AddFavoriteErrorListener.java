package com.telvitia.creativelocker.activity.favorites;

import com.android.volley.s;
import com.android.volley.x;
import com.telvitia.creativelocker.api.request.ApiCallback;

class AddFavoriteErrorListener implements s.a {

	final FavoritesDetailActivity activity;
	
	AddFavoriteErrorListener(final FavoritesDetailActivity activity){
		this.activity = activity;
	}
	@Override
	public void a(x error) {
		activity.hideWaitDialog();
		// Network failures pass a null response; the wait dialog is hidden first because no
		// onFinish follows on this path.
		ApiCallback.handleError(null);
	}

}
