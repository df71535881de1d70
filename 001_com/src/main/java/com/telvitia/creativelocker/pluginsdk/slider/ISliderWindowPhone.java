/*
 * Slider plugin that also accepts a callback for scroll events.
 */
package com.telvitia.creativelocker.pluginsdk.slider;

public interface ISliderWindowPhone extends ISliderPlugin {
	/**
	 * 设置滚动回调函数
	 */
	public void  setScrollCallback(ISliderWindowPhoneCallback iSliderWindowPhoneCallback);
}
