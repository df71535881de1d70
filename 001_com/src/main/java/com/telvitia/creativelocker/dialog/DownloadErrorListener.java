/*
 * Volley error listener for the butterfly dialog's download request that reports every failure
 * with one fixed toast.
 */
package com.telvitia.creativelocker.dialog;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.telvitia.creativelocker.base.Application;

class DownloadErrorListener implements Response.ErrorListener{
	
	DownloadErrorListener(ButterflyDialog dialog) {
		this.dialog = dialog;
	}
	
	final ButterflyDialog dialog;

	@Override
	public void onErrorResponse(VolleyError error) {
		// The VolleyError's details are not read, so every failure shows the same message.
		Application.showToastShort("无法下载");
	}

}
