/*
 * Receives Volley errors for the user asset request and does nothing with them, so the user record
 * is not touched.
 */
package com.telvitia.creativelocker.service;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class UserAssetErrorListener implements Response.ErrorListener {
	final GetUserAssetInfoTask owner;

	UserAssetErrorListener(GetUserAssetInfoTask owner) {
		this.owner = owner;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
	}
}
