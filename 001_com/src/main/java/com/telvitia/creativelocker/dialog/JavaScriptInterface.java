/*
 * Exposes native actions to page JavaScript once it is added to a WebView. It can return the
 * current access token and member id as JSON, show toasts, and forward wait-dialog show and hide
 * calls to the DialogControl given at construction.
 */
package com.telvitia.creativelocker.dialog;

import android.webkit.JavascriptInterface;

import com.telvitia.creativelocker.base.Application;
import com.telvitia.creativelocker.kit.activity.DialogControl;

import org.json.JSONException;
import org.json.JSONObject;

public class JavaScriptInterface {
	private DialogControl mDialogControl;
	public JavaScriptInterface(DialogControl dialogControl) {
		this.mDialogControl = dialogControl;
	}
	@JavascriptInterface
	public String getAuthInfo() {

		JSONObject result = new JSONObject();
		try {
			// The keys are "_t" for the token and "_m" for the member id; if building the JSON
			// fails, an empty string is returned.
			result.put("_t", Application.getAccessToken());
			result.put("_m", Application.getMemberId());
			return result.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "";
	}

	@JavascriptInterface
	public void toastMessage(String msg) {
		Application.showToastShort(msg);
	}

	@JavascriptInterface
	public void toastMessage() {
		Application.showToastShort("toast");
	}

	/**
	 * 加载圈圈
	 */
	@JavascriptInterface
	public void showWaitDialog() {
		// With a null DialogControl, every wait-dialog call does nothing.
		if(mDialogControl != null) {
			mDialogControl.showWaitDialog();
		}
	}

	/**
	 * 带文字的加载圈圈
	 */
	@JavascriptInterface
	public void showWaitDialog(String msg) {
		if(mDialogControl != null) {
			mDialogControl.showWaitDialog(msg);
		}
	}

	/**
	 * 去除加载圈圈
	 */
	@JavascriptInterface
	public void hideWaitDialog() {
		if(mDialogControl != null) {
			mDialogControl.hideWaitDialog();
		}
	}
}
