/*
 * Reports the progress of a social share with toasts: one when posting starts and one for the
 * result.
 */
package com.telvitia.creativelocker.dialog;

import com.telvitia.creativelocker.R;
import com.telvitia.creativelocker.base.Application;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

class SharePostListener implements SocializeListeners.SnsPostListener {

	SharePostListener(DailyNewsDialog dialog) {
		this.dialog = dialog;
	}

	final DailyNewsDialog dialog;

	@Override
	public void onStart() {
		Application.showToastShort(R.string.tip_start_share);
	}

	@Override
	public void onComplete(SHARE_MEDIA platform, int stCode, SocializeEntity entity) {
		// Status 200 is the only success; any other code shows the failure toast.
		if (stCode == 200) {
			Application.showToastShort(R.string.tip_share_success);
		} else {
			Application.showToastShort(R.string.tip_share_failure);
		}
	}

}
