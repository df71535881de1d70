/*
 * On a Volley network error during the password change, calls the shared error handler with no
 * response and hides the activity's wait dialog.
 */
package com.telvitia.creativelocker.activity.user;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.telvitia.creativelocker.api.request.ApiCallback;

class ChangePwdErrorListener implements Response.ErrorListener {
    final ChangePwdActivity activity;

    ChangePwdErrorListener(ChangePwdActivity activity){
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ApiCallback.handleError(null);
        activity.hideWaitDialog();
    }
}
