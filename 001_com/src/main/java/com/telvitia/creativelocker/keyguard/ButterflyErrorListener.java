/*
 * On a network error during a butterfly catch, clears catchingButterfly so ButterflyCallback
 * accepts a new trigger. It then passes a null response to the shared ApiCallback error handling.
 */
package com.telvitia.creativelocker.keyguard;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.telvitia.creativelocker.api.request.ApiCallback;

class ButterflyErrorListener implements Response.ErrorListener {

    final KeyguardActivity2 activity;

    ButterflyErrorListener(KeyguardActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.catchingButterfly = false;
        ApiCallback.handleError(null);
    }
}
