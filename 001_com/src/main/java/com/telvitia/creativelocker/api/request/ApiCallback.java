/*
 * Turns each Volley JSON reply into one success-or-failure outcome for a caller. It also holds the
 * static helpers that turn a failed reply into a toast or an empty-list tip. Those helpers clear
 * the stored login when the server reports the member as not logged in.
 */
package com.telvitia.creativelocker.api.request;

import android.text.TextUtils;

import com.android.volley.Response;
import com.telvitia.creativelocker.R;
import com.telvitia.creativelocker.api.model.ApiResponse;
import com.telvitia.creativelocker.base.Application;
import com.telvitia.creativelocker.pluginsdk.util.TLog;

import org.json.JSONObject;

/**
 * The Volley listener of an ApiRequest: decodes the server's envelope (see ApiResponse), hands
 * the reply to onSuccess when its code is success and to onFailure otherwise (or when onSuccess
 * throws), then calls onFinish. Transport errors go to the request's ErrorListener and never reach
 * this class.
 *
 * Callbacks written at different times use different names for the same three steps, so each
 * name forwards to the next: onResponse(ApiResponse) -> onSuccess; onFailure -> onError ->
 * onException -> onRequestFailed -> handleError; onFinish -> onStart. A callback overrides one
 * name of each.
 */
public abstract class ApiCallback implements Response.Listener<JSONObject> {

	private static final String TAG = ApiCallback.class.getSimpleName();

	@Override
	public final void onResponse(JSONObject json) {
		ApiResponse response = new ApiResponse(json);
		// The finally block makes onFinish run exactly once per reply, even when onFailure itself
		// throws.
		try {
			if (response.isSuccess()) {
				try {
					onResponse(response);
				} catch (Exception e) {
					TLog.log(TAG, "handling the reply failed: " + e);
					onFailure(response, e);
				}
			} else {
				TLog.log(TAG, "api error " + response.getCode() + ": " + response.getMessage());
				// A refused reply gets a made-up Exception that carries its code and message, so
				// overrides that read only the exception still learn the cause.
				onFailure(response, new Exception("api error " + response.getCode() + ": "
						+ response.getMessage()));
			}
		} finally {
			onFinish();
		}
	}

	/** A successful reply. */
	public void onResponse(ApiResponse response) throws Exception {
		onSuccess(response);
	}

	public void onSuccess(ApiResponse response) throws Exception {
	}

	/** A refused reply, an undecodable one, or an exception thrown while handling a success. */
	public void onFailure(ApiResponse response, Exception e) {
		onError(response, e);
	}

	public void onError(ApiResponse response, Exception e) {
		onException(response, e);
	}

	public void onException(ApiResponse response, Exception e) {
		onRequestFailed(response, e);
	}

	public void onRequestFailed(ApiResponse response, Exception e) {
		handleError(response);
	}

	/** Runs last for every reply, after success or failure. */
	public void onFinish() {
		onStart();
	}

	public void onStart() {
	}

	/**
	 * Shows the error of a reply (null: no reply, a transport error). A not-logged-in reply also
	 * drops the stored session, so the screens ask for a login again.
	 */
	public static void handleError(ApiResponse response) {
		// Only CODE_NOT_LOGGED_IN clears the session. After this, hasAccessToken is false, so
		// isLoggedIn and isLogin also report false until a new token is stored.
		if (response != null && response.getCode() == ApiResponse.CODE_NOT_LOGGED_IN) {
			Application.setUserId(null);
			Application.setAccessToken(null);
		}
		showError(response);
	}

	/** Toasts getErrorMessage(response). */
	public static void showError(ApiResponse response) {
		Application.showToastShort(getErrorMessage(response));
	}

	/**
	 * The server's message; without one, the network tip for no reply (null) and the default error
	 * otherwise.
	 */
	public static String getErrorMessage(ApiResponse response) {
		// For example, a null response gives network_not_good, a reply with an empty message gives
		// tip_default_error, and a reply whose message is "busy" gives "busy".
		if (response == null) {
			return Application.string(R.string.network_not_good);
		}
		if (!TextUtils.isEmpty(response.getMessage())) {
			return response.getMessage();
		}
		return Application.string(R.string.tip_default_error);
	}

	/** The text of an empty list view after a failed load: the error and how to retry. */
	public static String getErrorTip(ApiResponse response) {
		// The text from getErrorMessage is passed as the format argument of tip_load_failed_retry.
		return Application.string(R.string.tip_load_failed_retry, getErrorMessage(response));
	}
}
