// Stand-in for the umeng social SDK (com.umeng.socialize), written for this project.
package com.umeng.socialize.bean;

import android.content.Context;

import com.umeng.socialize.controller.UMSsoHandler;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.Set;

/**
 * The settings of one UMSocialService: the single sign-on handlers, which platforms sign in
 * through them, the WeChat share targets and whether results are toasted.
 * <p>
 * The app names some members only by the one-letter names of the library it was built with; the
 * stand-in keeps those names with the roles its callers give them.
 */
public class SocializeConfig {

	private final Map<SHARE_MEDIA, UMSsoHandler> ssoHandlers = new EnumMap<SHARE_MEDIA, UMSsoHandler>(SHARE_MEDIA.class);
	private final Set<SHARE_MEDIA> ssoInUse = EnumSet.noneOf(SHARE_MEDIA.class);
	private final Map<String, String> weixinTargets = new java.util.HashMap<String, String>();
	private boolean toastShown = true;

	public void setSsoHandler(UMSsoHandler handler) {
		ssoHandlers.put(handler.getPlatform(), handler);
	}

	/** The handler a sign-in result with this request code belongs to, or null. */
	public UMSsoHandler getSsoHandler(int requestCode) {
		for (UMSsoHandler handler : ssoHandlers.values()) {
			if (handler.getRequestCode() == requestCode) {
				return handler;
			}
		}
		return null;
	}

	/** The handler the next sign-in with the platform goes through, or null to sign in directly. */
	public UMSsoHandler getSsoHandlerInUse(SHARE_MEDIA platform) {
		return ssoInUse.contains(platform) ? ssoHandlers.get(platform) : null;
	}

	/** Signs in with Tencent Weibo through its handler from now on. */
	public void q() {
		ssoInUse.add(SHARE_MEDIA.TENCENT);
	}

	/** Drops the Tencent Weibo handler. */
	public void r() {
		release(SHARE_MEDIA.TENCENT);
	}

	/** Drops the QZone handler. */
	public void s() {
		release(SHARE_MEDIA.QZONE);
	}

	/** Signs in with Sina Weibo through its handler from now on. */
	public void t() {
		ssoInUse.add(SHARE_MEDIA.SINA);
	}

	/** Drops the Sina Weibo handler. */
	public void u() {
		release(SHARE_MEDIA.SINA);
	}

	/** Signs in with QZone through its handler from now on. */
	public void v() {
		ssoInUse.add(SHARE_MEDIA.QZONE);
	}

	private void release(SHARE_MEDIA platform) {
		ssoInUse.remove(platform);
		ssoHandlers.remove(platform);
	}

	/** Share results are no longer toasted. */
	public void closeToast() {
		toastShown = false;
	}

	public boolean isToastShown() {
		return toastShown;
	}

	/** Makes WeChat a share target, under the app's WeChat id, with the address shared. */
	public void supportWXPlatform(Context context, String appId, String url) {
		weixinTargets.put("weixin", appId + " " + url);
	}

	/** Makes the WeChat circle a share target, under the app's WeChat id, with the address shared. */
	public void supportWXCirclePlatform(Context context, String appId, String url) {
		weixinTargets.put(SHARE_MEDIA.WEIXIN_CIRCLE.toString(), appId + " " + url);
	}

	/** The address shared to the WeChat circle, or null when it is no share target. */
	public String getWXCircleUrl() {
		String target = weixinTargets.get(SHARE_MEDIA.WEIXIN_CIRCLE.toString());
		return target == null ? null : target.substring(target.indexOf(' ') + 1);
	}
}
