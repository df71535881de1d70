/*
 * Callback pair reporting either an unlock or a cancelled lock.
 */
package com.telvitia.creativelocker.dialog;

public interface OnUnlockListener {
	public void onUnlock();
	
	public void onCancelLock();
}
