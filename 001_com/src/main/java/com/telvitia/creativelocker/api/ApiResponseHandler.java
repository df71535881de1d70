package com.telvitia.creativelocker.api;

import com.telvitia.creativelocker.base.Application;
import com.telvitia.creativelocker.base.DensityUtils;

public abstract class ApiResponseHandler extends PinterestResponseHandler {
	
	@Override
    public final void a(Throwable error, String response) {
        super.a(error, response);
    }

    @Override
    public final void e() {
        super.e();
    }
    
    @Override
    protected final void f() {
        super.f();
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
