package com.octo.android.robospice;

import com.octo.android.robospice.request.CachedSpiceRequest;

/**
 * Every {@link SpiceService} must implement this interface to enable its
 * {@link SpiceServiceListener}s to detect when a {@link CachedSpiceRequest}
 * have been executed.
 * 
 */
public interface SpiceServiceServiceListener {
    /**
     * Called by SpiceService main runnable method when a request is processed.
     * 
     * @param request
     *            the request that has been processed.
     */
    void onRequestProcessed(CachedSpiceRequest<?> request);
}
