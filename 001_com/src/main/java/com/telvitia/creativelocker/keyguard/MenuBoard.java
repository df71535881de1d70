/*
 * Contract for a menu panel that can open, close or toggle, report its offset and state, and
 * notify a toggle listener.
 */
package com.telvitia.creativelocker.keyguard;

public interface MenuBoard {

    int getOffset();
    void setOnToggleListener(OnToggleListener listener);

    interface OnToggleListener {
        void onToggle(boolean opened);
    }

    void open();
    void close();

    boolean isOpened();
    boolean isAnimating();
    void toggle(boolean animate);

    boolean isEnabled();
}
