/*
 * Shows the like-failed toast when the Volley request for a comment like fails, the same message
 * LikeCallback2 shows when the server rejects the like.
 */
package com.telvitia.creativelocker.dialog;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.telvitia.creativelocker.R;
import com.telvitia.creativelocker.base.Application;

class LikeErrorListener2 implements Response.ErrorListener {

	LikeErrorListener2(DailyNewsDialog dialog) {
		this.dialog = dialog;
	}

	final DailyNewsDialog dialog;

	@Override
	public void onErrorResponse(VolleyError error) {
		// Uses the same string as LikeCallback2.onFailure, so network and server failures look
		// identical to the user.
		Application.showToastShort(R.string.like_failed);
	}

}
