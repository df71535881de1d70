/*
 * Callback for the count request sent after a successful share. On success it clears the
 * EsOPTService cache for the activity's context; finish and failure do nothing.
 */
package com.telvitia.creativelocker.activity.favorites;

import com.telvitia.creativelocker.api.model.ApiResponse;
import com.telvitia.creativelocker.api.request.ApiCallback;
import com.telvitia.creativelocker.service.EsOPTService;

class FavoriteSyncCallback extends ApiCallback{

	final FavoritesDetailActivity activity;
	
	FavoriteSyncCallback(final FavoritesDetailActivity activity){
		this.activity = activity;
	}

	@Override
	public void onSuccess(ApiResponse response) throws Exception {
		EsOPTService.clearCache(activity);
	}

	@Override
	public void onFinish() {
		
	}

	@Override
	public void onException(ApiResponse response, Exception e) {
		
	}

}
