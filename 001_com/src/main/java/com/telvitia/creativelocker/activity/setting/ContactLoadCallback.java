/*
 * Fills the contact screen from an API reply. The success path copies four fields from the reply's
 * JSON object into text views, and the error path only changes the empty view's state.
 */
package com.telvitia.creativelocker.activity.setting;

import org.json.JSONObject;

import com.telvitia.creativelocker.api.model.ApiResponse;
import com.telvitia.creativelocker.api.request.ApiCallback;

class ContactLoadCallback extends ApiCallback {
    final ContactActivity activity;

    ContactLoadCallback(ContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onSuccess(ApiResponse response) throws Exception {
        JSONObject data = (JSONObject) response.getDto();

        // optString returns an empty string for a missing key, so an absent field shows blank
        // instead of throwing.
        this.activity.mobileText.setText(data.optString("mobile"));
        this.activity.telText.setText(data.optString("telephone"));
        this.activity.emailText.setText(data.optString("email"));
        this.activity.qqText.setText(data.optString("qq"));

        this.activity.emptyView.setState(3);
    }

    @Override
    public void onError(ApiResponse response, Exception e) {
        this.activity.emptyView.setState(0);
    }
}
