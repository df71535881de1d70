/*
 * Pager views implement this to receive their scroll-toggling IPagerControl.
 */
package com.telvitia.creativelocker.pluginsdk;

/**
 * Pager组件界面实现的接口.
 * 
 */
public interface IPagerInterface {

    public void setPageControl(IPagerControl control);
}
