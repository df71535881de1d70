/*
 * The account/API server's reply envelope (every path under ApiRequest.baseUrl answers in it):
 *
 *   {"code": 0, "message": "...", "dto": <payload>}
 *
 *   code     int. 0 = success. 1 = refused (wrong password, bad or expired check code, not enough
 *            coins, unknown id...; "message" says why). 2 = not logged in: "_t"/"_m" missing,
 *            unknown or expired; the app then drops its stored token and user id.
 *   message  text for the user, shown as it is on failure; may be empty on success.
 *   dto      the payload, only read on success: a JSON object (user, page {total, rows:[...]},
 *            comment, favourite, ...) or a JSON array (today's wallpapers, categories, energy cards,
 *            prizes, app updates); absent when the call returns nothing.
 *
 * A reply with no "code" (or no reply at all) is not an envelope: it counts as a failure here and
 * AppJSONResultDecoder gives null for it.
 */
package com.telvitia.creativelocker.api.model;

import org.json.JSONObject;

/**
 * One decoded reply of the API server: its code, message and payload (getDto()).
 */
public class ApiResponse {

	/**
	 * The constructor reads only these three keys; any other key stays in json and shows only
	 * through toString.
	 */
	public static final String KEY_CODE = "code";
	public static final String KEY_MESSAGE = "message";
	public static final String KEY_DTO = "dto";

	public static final int CODE_SUCCESS = 0;
	public static final int CODE_FAILURE = 1;
	public static final int CODE_NOT_LOGGED_IN = 2;
	/** Not sent by the server: the reply had no code. */
	public static final int CODE_NO_ENVELOPE = -1;

	/**
	 * Kept only for toString, so a logged reply shows what arrived.
	 */
	private final JSONObject json;
	private final int code;
	private final String message;
	private final Object dto;

	/**
	 * Never throws: a null or foreign object gives CODE_NO_ENVELOPE and no payload.
	 */
	public ApiResponse(JSONObject json) {
		this.json = json;
		if (json == null) {
			code = CODE_NO_ENVELOPE;
			message = null;
			dto = null;
		} else {
			// has() is also true for a JSON null code, and optInt falls back for null or
			// non-numeric text, so {"code":null} and {"code":"x"} both give CODE_NO_ENVELOPE, not
			// 0.
			code = json.has(KEY_CODE) ? json.optInt(KEY_CODE, CODE_NO_ENVELOPE) : CODE_NO_ENVELOPE;
			// isNull is true for an absent key and for JSON null, so both give a null message
			// rather than the text "null".
			message = json.isNull(KEY_MESSAGE) ? null : json.optString(KEY_MESSAGE, null);
			// JSONObject.NULL becomes null here, so callers only test getDto against null.
			dto = json.isNull(KEY_DTO) ? null : json.opt(KEY_DTO);
		}
	}

	public boolean isSuccess() {
		// Only code 0 counts; CODE_FAILURE, CODE_NOT_LOGGED_IN and CODE_NO_ENVELOPE all read as
		// failure.
		return code == CODE_SUCCESS;
	}

	public int getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	/**
	 * The payload: a JSONObject or a JSONArray as the call returns it, or null when absent.
	 */
	public Object getDto() {
		return dto;
	}

	@Override
	public String toString() {
		return String.valueOf(json);
	}
}
