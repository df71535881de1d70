/*
 * Handles a Volley error on the login request by printing its stack trace, passing null to
 * ApiCallback.handleError and closing the login activity's wait dialog.
 */
package com.telvitia.creativelocker.activity.login;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.telvitia.creativelocker.api.request.ApiCallback;

class LoginErrorListener implements Response.ErrorListener {
    final LoginActivity activity;

    LoginErrorListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        error.printStackTrace();
        ApiCallback.handleError(null);
        activity.hideWaitDialog();
    }
}
