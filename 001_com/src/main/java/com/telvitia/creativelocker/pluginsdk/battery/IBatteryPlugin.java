package com.telvitia.creativelocker.pluginsdk.battery;

import com.telvitia.creativelocker.pluginsdk.IPlugin;

/**
 *电池信息插件
 *
 */
public interface IBatteryPlugin extends IPlugin {
	
	/**
	 * 更新电池的电量
	 */
	public void updateBattery(int level, int scale, int status);

	
}
