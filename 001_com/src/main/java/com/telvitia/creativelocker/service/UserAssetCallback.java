/*
 * Copies the user's asset counts from a successful MyAssetInfoRequest response onto the current
 * User and saves it through ThemeRepository.updateUser. Request failures are ignored.
 */
package com.telvitia.creativelocker.service;

import com.telvitia.creativelocker.api.model.ApiResponse;
import com.telvitia.creativelocker.api.model.User;
import com.telvitia.creativelocker.api.request.ApiCallback;
import com.telvitia.creativelocker.content.ThemeRepository;

import org.json.JSONObject;

class UserAssetCallback extends ApiCallback {
	final GetUserAssetInfoTask owner;

	UserAssetCallback(GetUserAssetInfoTask owner) {
		this.owner = owner;
	}

	@Override
	public void onSuccess(ApiResponse result) throws Exception {
		JSONObject responseObject = (JSONObject) result.getDto();
		// optInt returns 0 for a missing or non-numeric key, so an absent field resets that count
		// to 0.
		int coins = responseObject.optInt("mbit");
		int energies = responseObject.optInt("energy");
		int prizeCount = responseObject.optInt("prizeCount");

		User currentUser = ThemeRepository.loadCurrentUser();
		currentUser.setCoins(coins);
		currentUser.setEnergies(energies);
		currentUser.setPrizeCount(prizeCount);
		ThemeRepository.updateUser(currentUser);
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onRequestFailed(ApiResponse result, Exception e) {
	}

}
