// Stand-in for the umeng social SDK (com.umeng.socialize), written for this project.
package com.umeng.socialize.controller;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.umeng.socialize.bean.MultiStatus;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.db.OauthHelper;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * Sign-in and share for one descriptor (see UMServiceFactory). Sign-in hands back the account the
 * user holds on the platform (PlatformAccounts) with a fresh token, kept by OauthHelper for all
 * services; shares and follows are recorded and logged, not sent. Callbacks run on the main thread
 * after the call returns, as the real service answers from the network.
 */
public class UMSocialService {

	private static final String TAG = "UMSocialService";
	/** Status codes of the real service: done, and not signed in with the platform. */
	public static final int OK = 200;
	public static final int NOT_AUTHORIZED = -101;

	private static final List<String> posted = new ArrayList<String>();

	private final String descriptor;
	private final SocializeConfig config = new SocializeConfig();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private String shareContent;
	private UMImage shareMedia;

	UMSocialService(String descriptor) {
		this.descriptor = descriptor;
	}

	public SocializeConfig getConfig() {
		return config;
	}

	public void setShareContent(String content) {
		shareContent = content;
	}

	public void setShareMedia(UMImage image) {
		shareMedia = image;
	}

	/**
	 * Signs the user in with the platform: through its app when a handler is in use for it and the
	 * app is installed, else directly.
	 */
	public void doOauthVerify(final Context context, final SHARE_MEDIA platform,
			final SocializeListeners.UMAuthListener listener) {
		listener.onStart(platform);
		UMSsoHandler sso = config.getSsoHandlerInUse(platform);
		if (sso != null && context instanceof Activity && sso.isClientInstalled(context)) {
			sso.authorize((Activity) context, listener);
			return;
		}
		// Without single sign-on, the real service opens the platform's sign-in page; this stub
		// shows no page and answers with the fixed account from PlatformAccounts.
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (!PlatformAccounts.offersSignIn(platform)) {
					listener.onError(new SocializeException(-104, platform + " offers no sign-in"), platform);
					return;
				}
				String uid = PlatformAccounts.uid(platform);
				String token = UUID.randomUUID().toString().replace("-", "");
				OauthHelper.save(context, platform, uid, token);
				Bundle value = new Bundle();
				value.putString("uid", uid);
				value.putString(PlatformAccounts.tokenKey(platform), token);
				listener.onComplete(value, platform);
			}
		});
	}

	/** The signed-in user's profile on the platform; status NOT_AUTHORIZED before sign-in. */
	public void getPlatformInfo(final Context context, final SHARE_MEDIA platform,
			final SocializeListeners.UMDataListener listener) {
		listener.onStart();
		handler.post(new Runnable() {
			@Override
			public void run() {
				String token = OauthHelper.getToken(context, platform);
				if (token == null || !PlatformAccounts.offersSignIn(platform)) {
					listener.onComplete(NOT_AUTHORIZED, null);
				} else {
					listener.onComplete(OK, PlatformAccounts.profile(platform, token));
				}
			}
		});
	}

	/**
	 * Shares the content (and image) set before to the platform: allowed once signed in with it,
	 * or, for the WeChat circle, once it is a share target. The share is recorded (getPosted).
	 */
	public void postShare(final Context context, final SHARE_MEDIA platform,
			final SocializeListeners.SnsPostListener listener) {
		listener.onStart();
		final String content = shareContent;
		final UMImage image = shareMedia;
		handler.post(new Runnable() {
			@Override
			public void run() {
				String text = content;
				boolean allowed;
				if (platform == SHARE_MEDIA.WEIXIN_CIRCLE) {
					allowed = config.getWXCircleUrl() != null;
					if (allowed && text == null) {
						text = config.getWXCircleUrl();
					}
				} else {
					allowed = OauthHelper.isAuthenticated(context, platform);
				}
				int status = allowed ? OK : NOT_AUTHORIZED;
				if (allowed) {
					String post = platform + ": " + text + (image != null ? " [" + image + "]" : "");
					synchronized (posted) {
						posted.add(post);
					}
					Log.i(TAG, "shared " + post);
				}
				if (config.isToastShown()) {
					Toast.makeText(context, allowed ? "Shared to " + platform : "Not signed in with " + platform,
							Toast.LENGTH_SHORT).show();
				}
				listener.onComplete(platform, status, new SocializeEntity(descriptor, text));
			}
		});
	}

	/** Follows the platform's accounts with the uids given; needs a sign-in with the platform. */
	public void follow(final Context context, final SHARE_MEDIA platform,
			final SocializeListeners.MulStatusListener listener, final String... uids) {
		listener.onStart();
		handler.post(new Runnable() {
			@Override
			public void run() {
				boolean allowed = OauthHelper.isAuthenticated(context, platform);
				MultiStatus status = new MultiStatus(allowed ? OK : NOT_AUTHORIZED);
				for (String uid : uids) {
					status.put(uid, allowed ? OK : NOT_AUTHORIZED);
					if (allowed) {
						synchronized (posted) {
							posted.add(platform + ": follow " + uid);
						}
						Log.i(TAG, platform + ": follow " + uid);
					}
				}
				listener.onComplete(status, status.getStCode(), new SocializeEntity(descriptor, null));
			}
		});
	}

	/** Signs out of the platform: its token is dropped. The listener may be null. */
	public void deleteOauth(Context context, SHARE_MEDIA platform,
			final SocializeListeners.SocializeClientListener listener) {
		OauthHelper.remove(context, platform);
		if (listener != null) {
			listener.onStart();
			handler.post(new Runnable() {
				@Override
				public void run() {
					listener.onComplete(OK, new SocializeEntity(descriptor, null));
				}
			});
		}
	}

	/** What was shared and followed so far, oldest first, as "platform: text [image]". */
	public static List<String> getPosted() {
		// getPosted exists only in this stub, which records shares and follows instead of sending
		// them; the real service has no such list.
		synchronized (posted) {
			return Collections.unmodifiableList(new ArrayList<String>(posted));
		}
	}
}
