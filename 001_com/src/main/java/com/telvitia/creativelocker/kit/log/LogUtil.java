/*
 * debug is only another name for PLog.log(tag, msg), with the same DEBUG switch and null-tag
 * fallback.
 */
package com.telvitia.creativelocker.kit.log;

/**
 * Debug log of the grid screens: PLog's log(msg) and log(tag, msg), plus debug(tag, msg) for the
 * fragments' lifecycle messages. Everything goes to logcat at debug level while PLog.DEBUG is on.
 */
public class LogUtil extends PLog {

	public static void debug(String tag, String msg) {
		log(tag, msg);
	}
}
