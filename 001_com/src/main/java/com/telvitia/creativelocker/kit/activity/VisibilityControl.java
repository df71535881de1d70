/*
 * Contract for objects that report whether they are currently visible.
 */
package com.telvitia.creativelocker.kit.activity;

public interface VisibilityControl {
	public boolean isVisible();
}
