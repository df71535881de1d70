// Stand-in for the umeng social SDK (com.umeng.socialize), written for this project.
package com.umeng.socialize.controller.listener;

import android.os.Bundle;

import com.umeng.socialize.bean.MultiStatus;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.exception.SocializeException;

import java.util.Map;

/**
 * The callbacks of UMSocialService. Each runs on the main thread; status codes are 200 for done,
 * as the real service reports them.
 */
public final class SocializeListeners {

	private SocializeListeners() {
	}

	/** A sign-in (doOauthVerify): ends in exactly one of onComplete, onError, onCancel. */
	public interface UMAuthListener {
		void onStart(SHARE_MEDIA platform);

		/** value holds "uid" and the token ("access_token", or "access_key" for QZone). */
		void onComplete(Bundle value, SHARE_MEDIA platform);

		void onError(SocializeException e, SHARE_MEDIA platform);

		void onCancel(SHARE_MEDIA platform);
	}

	/** The signed-in user's profile (getPlatformInfo). */
	public interface UMDataListener {
		void onStart();

		/** info is null unless status is 200. */
		void onComplete(int status, Map<String, Object> info);
	}

	/** A share (postShare). */
	public interface SnsPostListener {
		void onStart();

		void onComplete(SHARE_MEDIA platform, int status, SocializeEntity entity);
	}

	/** A request for several targets (follow). */
	public interface MulStatusListener {
		void onStart();

		void onComplete(MultiStatus status, int code, SocializeEntity entity);
	}

	/** A request to the service itself (deleteOauth). */
	public interface SocializeClientListener {
		void onStart();

		void onComplete(int status, SocializeEntity entity);
	}
}
