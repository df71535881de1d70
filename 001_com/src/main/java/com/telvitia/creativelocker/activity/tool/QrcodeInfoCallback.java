/*
 * Receives the server's answer to the QR code plugin query, stores the download URL on the owning
 * ToolPluginHelper and moves straight on to its download step. It also clears the loading flag and
 * reports errors with a toast.
 */
package com.telvitia.creativelocker.activity.tool;

import com.telvitia.creativelocker.R;
import com.telvitia.creativelocker.api.model.ApiResponse;
import com.telvitia.creativelocker.api.request.ApiCallback;
import com.telvitia.creativelocker.base.Application;

import org.json.JSONObject;

class QrcodeInfoCallback extends ApiCallback {
    final ToolPluginHelper owner;

    QrcodeInfoCallback(final ToolPluginHelper owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onSuccess(ApiResponse result) throws Exception {
        JSONObject json = (JSONObject) result.getDto();
        // getString throws if appUrl is absent, so downloadQrcode runs only after a URL has been
        // stored.
        owner.qrcodeUrl = json.getString("appUrl");
        owner.downloadQrcode();
    }

    @Override
    public void onFinish() {
        // Resetting the flag is what lets launchQrcode start another fetch; onError leaves it
        // alone.
        owner.qrcodeLoading = false;
    }

    @Override
    public void onError(ApiResponse result, Exception error) {
        Application.showToastShort(R.string.tip_load_plugin_failure);
    }
}
