package com.telvitia.creativelocker.pluginsdk.background;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.telvitia.creativelocker.pluginsdk.IPlugin;

/**
 *屏幕背景插件
 */
public interface IBackgroundPlugin extends IPlugin {
	
	/**
	 * 设置锁屏背景
	 */
	public void setScreenBackground(Bitmap background);
	
	/**
	 * 设置锁屏背景
	 */
	public void setScreenBackground(Drawable background);

	/**
	 * 获取锁屏背景
	 */
	public Bitmap getScreenBackground();

	
}
