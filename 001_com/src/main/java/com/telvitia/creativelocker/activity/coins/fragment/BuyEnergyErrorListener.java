/*
 * Handles a network-level failure of the energy purchase request: shows the generic error with no
 * ApiResponse, and hides the wait dialog that buyEnergy showed.
 */
package com.telvitia.creativelocker.activity.coins.fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.telvitia.creativelocker.api.request.ApiCallback;

class BuyEnergyErrorListener implements Response.ErrorListener {

    final EnergyFragment fragment;

    BuyEnergyErrorListener(EnergyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ApiCallback.showError(null);
        fragment.hideWaitDialog();
    }
};
