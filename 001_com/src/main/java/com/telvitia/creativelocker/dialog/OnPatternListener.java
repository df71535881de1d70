/*
 * Splits a finished gesture by its length; only a path long enough is passed on, as text.
 */
package com.telvitia.creativelocker.dialog;

/**
 * Told by GesturePwdView when a finger leaves the grid: the drawn path as the comma-joined node
 * indexes ("0,1,2,5"), or that fewer nodes than the minimum were drawn.
 */
public interface OnPatternListener {

	void onPatternComplete(String pattern);

	void onPatternTooShort();
}
