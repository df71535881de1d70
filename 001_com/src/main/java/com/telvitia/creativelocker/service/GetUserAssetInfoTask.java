/*
 * Queues a MyAssetInfoRequest whose results go to UserAssetCallback and UserAssetErrorListener,
 * each given this task.
 */
package com.telvitia.creativelocker.service;

import com.telvitia.creativelocker.api.request.MyAssetInfoRequest;
import com.telvitia.creativelocker.base.Application;

/**
 * 获取用户资产信息
 */
public class GetUserAssetInfoTask extends ServiceTask {

	private static final String USER_ASSET_INFO_TAG = "GET_USER_ASSET_INFO_TAG";

	@Override
	public void execute() {
		super.execute();

		// Called with the same tag the new request is then queued under.
		Application.getInstance().cancelAll(USER_ASSET_INFO_TAG);
		MyAssetInfoRequest request = new MyAssetInfoRequest(
				new UserAssetCallback(this), new UserAssetErrorListener(this));
		Application.getInstance().addToRequestQueue(request,
				USER_ASSET_INFO_TAG);
	}

}
