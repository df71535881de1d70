/*
 * Clears the download service's cache after the butterfly dialog's sync request succeeds. Start
 * and failure do nothing, so a failed sync leaves the cache as it was.
 */
package com.telvitia.creativelocker.dialog;

import com.telvitia.creativelocker.api.model.ApiResponse;
import com.telvitia.creativelocker.api.request.ApiCallback;
import com.telvitia.creativelocker.service.EsOPTService;

class SyncCallback extends ApiCallback{
	
	SyncCallback(ButterflyDialog dialog) {
		this.dialog = dialog;
	}
	
	final ButterflyDialog dialog;
	
	@Override
	public void onStart() {
	}
	
	@Override
	public void onSuccess(ApiResponse apiResponse) throws Exception {
		// Runs only on success, so cached data survives any failed sync.
		EsOPTService.clearCache(dialog.getContext());
	}
	
	@Override
	public void onFailure(ApiResponse apiResponse, Exception e) {
	}
}
