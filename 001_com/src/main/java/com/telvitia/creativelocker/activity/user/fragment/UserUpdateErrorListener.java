/*
 * Handles a network-level failure of the profile update by running the shared error handling with
 * no response and hiding the fragment's wait dialog.
 */
package com.telvitia.creativelocker.activity.user.fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.telvitia.creativelocker.api.request.ApiCallback;

class UserUpdateErrorListener implements Response.ErrorListener {
    final ProfileFragment fragment;

    UserUpdateErrorListener(ProfileFragment fragment) {
        this.fragment=fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ApiCallback.handleError(null);
        fragment.hideWaitDialog();
    }
}
