/*
 * Callback for slide progress as a percentage, and for the start of sliding up or back.
 */
package com.telvitia.creativelocker.pluginsdk.slider;

public interface ISliderWindowPhoneCallback {
	/**
	 * 滑动到，并返回,  百分比值
	 */
	public void onSlideMoving(float percent);
	/**
	 * 开始向上移动
	 */
	public void onStarSlidingUp(int desY, long durationMills);
	public void onStarSlidingBack(int fromY, long durationMills);
}
