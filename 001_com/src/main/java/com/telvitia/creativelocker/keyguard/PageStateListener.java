/*
 * Callbacks for paged loading: start, retry or load a given page, finish, report page changes,
 * answer whether loading, and reset.
 */
package com.telvitia.creativelocker.keyguard;

public interface PageStateListener {

    int IDLE = 1;
    int LOADING = 2;

    void onRetry(int retryPage);

    void onStart();

    void onLoadNext(int nextPage);

    void onFinish();

    void onPageChanged(int currentPage);

    boolean isLoading();

    void reset();

}
