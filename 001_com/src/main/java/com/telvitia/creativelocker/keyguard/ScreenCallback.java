/*
 * Two no-argument callbacks, delivered by the screen broadcast receiver.
 */
package com.telvitia.creativelocker.keyguard;

/**
 * Hears the screen go on and off (ScreenEventManager).
 */
public interface ScreenCallback {

	void onScreenOn();

	void onScreenOff();
}
