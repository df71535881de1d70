package com.telvitia.creativelocker.base;

import com.telvitia.creativelocker.kit.utils.PDevice;

/**
 * 
 * 设备相关的基础类
 * 
 */
public class Device extends PDevice {
}
