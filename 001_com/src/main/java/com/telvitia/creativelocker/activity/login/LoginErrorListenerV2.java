/*
 * Reacts to a Volley error on the login request: it prints the stack trace, calls
 * ApiCallback.handleError with null and hides the activity's wait dialog.
 */
package com.telvitia.creativelocker.activity.login;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.telvitia.creativelocker.api.request.ApiCallback;

class LoginErrorListenerV2 implements Response.ErrorListener {
    final LoginActivity activity;

    LoginErrorListenerV2(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        error.printStackTrace();
        ApiCallback.handleError(null);
        activity.hideWaitDialog();
    }
}
