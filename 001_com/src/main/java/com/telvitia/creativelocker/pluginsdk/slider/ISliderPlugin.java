package com.telvitia.creativelocker.pluginsdk.slider;

import com.telvitia.creativelocker.pluginsdk.IPlugin;

/**
 *底部滑动条插件
 *
 */
public interface ISliderPlugin extends IPlugin {
		/**
		 * 开始滑动
		 */
		public void onStartSlide();
		/**
		 * 停止滑动
		 */
		public void onStopSlide();
		/**
		 * 滑动取消
		 */
		public void onCancelSlide();
		
}
