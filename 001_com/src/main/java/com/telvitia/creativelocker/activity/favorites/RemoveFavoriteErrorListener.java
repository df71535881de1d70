package com.telvitia.creativelocker.activity.favorites;

import com.android.volley.s;
import com.android.volley.x;
import com.telvitia.creativelocker.api.request.ApiCallback;

class RemoveFavoriteErrorListener implements s.a {

	final FavoritesDetailActivity activity;
	
	RemoveFavoriteErrorListener(final FavoritesDetailActivity activity){
		this.activity = activity;
	}
	@Override
	public void a(x error) {
		// Transport errors reach this listener instead of the callback, so the wait dialog must be
		// hidden here too.
		ApiCallback.handleError(null);
		activity.hideWaitDialog();
	}

}
