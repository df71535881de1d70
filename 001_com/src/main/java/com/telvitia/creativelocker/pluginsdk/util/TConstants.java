package com.telvitia.creativelocker.pluginsdk.util;

/**
 * 
 * 定义常用的常量
 * 
 *
 */
public class TConstants {
    /**调试模式的开关*/
    public static boolean DEBUG = false;
}
