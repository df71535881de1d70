/*
 * Two outcomes of an unlock attempt; neither one carries the pattern that was drawn.
 */
package com.telvitia.creativelocker.dialog;

/**
 * Told by UnlockPatternDialog2 whether the saved pattern was drawn or the dialog was cancelled.
 */
public interface OnUnlockPatternListener {

	void onUnlocked();

	void onUnlockCancelled();
}
