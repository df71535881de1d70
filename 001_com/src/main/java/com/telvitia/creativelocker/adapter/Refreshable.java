/*
 * Declares a no-argument refresh call and a long-valued last-refresh accessor.
 */
package com.telvitia.creativelocker.adapter;

public interface Refreshable {
    void refresh();

    long getLastRefresh();
}
