// Stand-in for the umeng social SDK (com.umeng.socialize), written for this project.
package com.umeng.socialize.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.db.OauthHelper;
import com.umeng.socialize.exception.SocializeException;

/**
 * Single sign-on through a platform's own app: the sign-in is handed to that app, and its answer
 * comes back through the activity's onActivityResult, which passes it to authorizeCallBack. Used
 * only when the platform's app is installed; otherwise the service signs in by itself.
 */
public abstract class UMSsoHandler {

	private SocializeListeners.UMAuthListener pending;
	private Context context;

	public abstract SHARE_MEDIA getPlatform();

	/** The request code the platform's app answers with. */
	public abstract int getRequestCode();

	/** The package of the platform's app. */
	protected abstract String getClientPackage();

	public boolean isClientInstalled(Context context) {
		return context.getPackageManager().getLaunchIntentForPackage(getClientPackage()) != null;
	}

	/**
	 * Asks the platform's app to sign the user in; the answer arrives in authorizeCallBack.
	 */
	void authorize(Activity activity, SocializeListeners.UMAuthListener listener) {
		pending = listener;
		context = activity.getApplicationContext();
		Intent intent = new Intent(getClientPackage() + ".action.SSO_AUTHORIZE").setPackage(getClientPackage());
		activity.startActivityForResult(intent, getRequestCode());
	}

	/**
	 * Completes the sign-in started by the platform's app: an OK result carries "uid" and the token
	 * (see PlatformAccounts.tokenKey), which are kept for the platform; anything else cancels it.
	 */
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
		SocializeListeners.UMAuthListener listener = pending;
		pending = null;
		if (listener == null || requestCode != getRequestCode()) {
			return;
		}
		if (resultCode != Activity.RESULT_OK) {
			listener.onCancel(getPlatform());
			return;
		}
		Bundle value = data != null ? data.getExtras() : null;
		String tokenKey = PlatformAccounts.tokenKey(getPlatform());
		if (value == null || value.getString("uid") == null || value.getString(tokenKey) == null) {
			listener.onError(new SocializeException(-102, "no token from " + getPlatform()), getPlatform());
			return;
		}
		OauthHelper.save(context, getPlatform(), value.getString("uid"), value.getString(tokenKey));
		listener.onComplete(value, getPlatform());
	}
}
