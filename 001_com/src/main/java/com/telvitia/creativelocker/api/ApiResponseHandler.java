/*
 * Response handler base that makes the start, finish and failure callbacks final so subclasses
 * cannot override them, and reports server errors as a toast: a literal message in debug mode, the
 * app's default error otherwise.
 */
package com.telvitia.creativelocker.api;

import com.telvitia.creativelocker.base.Application;
import com.telvitia.creativelocker.base.DensityUtils;

public abstract class ApiResponseHandler extends PinterestResponseHandler {
	
	@Override
    public final void onFailure(Throwable error, String response) {
        super.onFailure(error, response);
    }

    @Override
    public final void onStart() {
        super.onStart();
    }
    
    @Override
    public final void onFinish() {
        super.onFinish();
    }

    @Override
    public final void onServerError() {
        if (DensityUtils.isDebugMode()) {
            Application.showToast("server error.");
        } else {
            Application.showDefaultError();
        }
    }
}
