/*
 * On a Volley network error during the avatar upload, prints the error, calls the shared handler
 * with no response, hides the wait dialog and clears uploading so that onResume stops showing the
 * dialog again.
 */
package com.telvitia.creativelocker.activity.user;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.telvitia.creativelocker.api.request.ApiCallback;

class ProfileUploadErrorListener implements Response.ErrorListener {
    final ProfileActivity activity;

    ProfileUploadErrorListener(ProfileActivity activity){
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        error.printStackTrace();
        ApiCallback.handleError(null);
        activity.hideWaitDialog();
        activity.uploading = false;
    }
}
