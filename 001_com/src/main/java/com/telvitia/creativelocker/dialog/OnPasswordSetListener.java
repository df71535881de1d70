/*
 * One no-argument callback: the saved password itself is not passed.
 */
package com.telvitia.creativelocker.dialog;

/**
 * Told by SetPasswordDialog once a new password has been typed twice the same and saved.
 */
public interface OnPasswordSetListener {

	void onPasswordSet();
}
