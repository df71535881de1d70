/*
 * One no-argument callback: the saved pattern itself is not passed.
 */
package com.telvitia.creativelocker.dialog;

/**
 * Told by SetUnlockPatternDialog2 once a new pattern has been drawn twice and saved.
 */
public interface OnPatternSetListener {

	void onPatternSet();
}
