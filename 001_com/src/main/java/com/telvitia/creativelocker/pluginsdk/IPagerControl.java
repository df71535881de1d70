/*
 * Lets a pager be told to stop or resume scrolling.
 */
package com.telvitia.creativelocker.pluginsdk;

public interface IPagerControl {
    /** 禁用滚动 */
    public void diasbleScroll();

    /** 开启滚动 */
    public void enableScroll();
}
