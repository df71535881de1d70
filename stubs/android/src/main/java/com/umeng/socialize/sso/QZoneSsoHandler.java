// Stand-in for the umeng social SDK (com.umeng.socialize), written for this project.
package com.umeng.socialize.sso;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSsoHandler;

/**
 * Single sign-on through the QQ app, for QZone.
 */
public class QZoneSsoHandler extends UMSsoHandler {

	public QZoneSsoHandler(Activity activity) {
	}

	@Override
	public SHARE_MEDIA getPlatform() {
		return SHARE_MEDIA.QZONE;
	}

	@Override
	public int getRequestCode() {
		return 5657;
	}

	@Override
	protected String getClientPackage() {
		return "com.tencent.mobileqq";
	}
}
