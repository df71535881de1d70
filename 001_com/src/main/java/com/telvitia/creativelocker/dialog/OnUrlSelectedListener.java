package com.telvitia.creativelocker.dialog;

/**
 * @Class: OnUrlSelectedListener
 * @Description: 字符串选择回调接口
 */
public interface OnUrlSelectedListener {
    /**
     * Receives the string the user picked.
     */
    void onSelected(String url);
}
