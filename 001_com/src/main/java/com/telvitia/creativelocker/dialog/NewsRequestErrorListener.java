/*
 * Handles a Volley failure of a news dialog request by passing it to the shared API error handling
 * and clearing the dialog's commenting flag.
 */
package com.telvitia.creativelocker.dialog;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.telvitia.creativelocker.api.request.ApiCallback;

class NewsRequestErrorListener implements Response.ErrorListener {

	NewsRequestErrorListener(DailyNewsDialog dialog) {
		this.dialog = dialog;
	}

	final DailyNewsDialog dialog;

	@Override
	public void onErrorResponse(VolleyError error) {
		// Passes null instead of the VolleyError, so the shared handler receives no error details.
		ApiCallback.handleError(null);
		// Cleared after the failure so that the flag no longer reports a comment in progress.
		dialog.commenting = false;
	}

}
