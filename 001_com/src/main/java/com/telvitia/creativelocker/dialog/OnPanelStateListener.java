package com.telvitia.creativelocker.dialog;

/**
 * @Class: OnPanelStateListener
 * @Description: 对话框回调接口
 */
public interface OnPanelStateListener {
    /**
     * Called when the dialog succeeds.
     */
    void onPanelOpen();
    /**
     * Called when the panel is closed.
     */
    void onPanelClose();
}
