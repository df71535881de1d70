/*
 * Wraps the raw reply in an ApiResponse and turns it into a NetJsonResult that holds only the
 * success flag and a message.
 */
package com.telvitia.creativelocker.api;

import android.text.TextUtils;

import com.telvitia.creativelocker.R;
import com.telvitia.creativelocker.api.model.ApiResponse;
import com.telvitia.creativelocker.base.Application;

import org.json.JSONObject;

/**
 * Reads the API server's envelope (see ApiResponse) from a raw Volley reply into a NetJsonResult.
 */
public class AppJSONResultDecoder {

	/**
	 * A new decoder on every call; it holds no state.
	 */
	public static AppJSONResultDecoder create() {
		return new AppJSONResultDecoder();
	}

	/**
	 * Null when the reply is not an envelope (no reply or no code), so callers treat it like a
	 * network failure. A failure without a message of its own gets defaultMessage, or the default
	 * error text when that is null.
	 */
	public NetJsonResult getReuslt(JSONObject json, String defaultMessage) {
		ApiResponse response = new ApiResponse(json);
		if (response.getCode() == ApiResponse.CODE_NO_ENVELOPE) {
			return null;
		}
		String message = response.getMessage();
		// A successful reply keeps its message even when that message is empty. Example: a failure
		// with an empty message and a null defaultMessage gets the tip_default_error string.
		if (TextUtils.isEmpty(message) && !response.isSuccess()) {
			message = defaultMessage != null ? defaultMessage
					: Application.string(R.string.tip_default_error);
		}
		return new NetJsonResult(response.isSuccess(), message);
	}
}
