/*
 * Handles a failed QR code plugin info request by clearing the owner's loading flag and showing a
 * short failure toast.
 */
package com.telvitia.creativelocker.activity.tool;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.telvitia.creativelocker.R;
import com.telvitia.creativelocker.base.Application;

class QrcodeErrorListener implements Response.ErrorListener {
    final ToolPluginHelper owner;

    QrcodeErrorListener(final ToolPluginHelper owner) {
        this.owner = owner;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Clearing the flag lets launchQrcode queue a new info request on the next tap instead of
        // reporting that one is still loading.
        owner.qrcodeLoading = false;

        Application.showToastShort(R.string.tip_load_plugin_failure);
    }
}
