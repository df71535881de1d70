/*
 * Maps the older save callback onto a new name, so an implementer writes only onSelected.
 */
package com.telvitia.creativelocker.dialog;

/**
 * The newer settings' name for ISecuritySaveListener: the set password and set pattern dialogs
 * (setOnSaveListener) call onSelected with the new secret once it is confirmed and stored.
 */
public interface OnSecuritySetListener extends ISecuritySaveListener {

	void onSelected(String secret);

	/**
	 * Passes the secret through unchanged.
	 */
	@Override
	default void onSave(String secret) {
		onSelected(secret);
	}
}
