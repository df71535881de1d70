/*
 * Reports the share outcome with toasts. Only code 200 counts as success, and it then sends the
 * count request with the favorite's bfly id and category id; any other code shows the failure
 * toast.
 */
package com.telvitia.creativelocker.activity.favorites;

import com.telvitia.creativelocker.R;
import com.telvitia.creativelocker.base.Application;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

class ShareResultListener implements SocializeListeners.SnsPostListener {

	final FavoritesDetailActivity activity;
	
	ShareResultListener(FavoritesDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStart() {
		Application.showToastShort(R.string.tip_start_share);
	}

	@Override
	public void onComplete(SHARE_MEDIA media, int eCode, SocializeEntity entity) {
		if (eCode == 200) {
			Application.showToastShort(R.string.tip_share_success);
			activity.sendCountRequest(activity.favorites.getBflyId(),activity.favorites.getBflyCtgId());
		} else {
			Application.showToastShort(R.string.tip_share_failure);
		}
	}
}
