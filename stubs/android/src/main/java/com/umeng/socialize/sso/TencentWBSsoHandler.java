// Stand-in for the umeng social SDK (com.umeng.socialize), written for this project.
package com.umeng.socialize.sso;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSsoHandler;

/**
 * Single sign-on through the Tencent Weibo app.
 */
public class TencentWBSsoHandler extends UMSsoHandler {

	@Override
	public SHARE_MEDIA getPlatform() {
		return SHARE_MEDIA.TENCENT;
	}

	@Override
	public int getRequestCode() {
		return 5658;
	}

	@Override
	protected String getClientPackage() {
		return "com.tencent.WBlog";
	}
}
