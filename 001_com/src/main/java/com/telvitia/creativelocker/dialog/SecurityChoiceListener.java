/*
 * Maps the panel's open and close signals onto applying or dropping a pending security choice, so
 * an implementer supplies only the two choice methods.
 */
package com.telvitia.creativelocker.dialog;

/**
 * A screen that changes the unlock security once the present secret is given: it opens the unlock
 * password or pattern dialog with itself as the callback. The right secret opens the panel and the
 * pending choice is applied; closing the dialog drops the choice.
 */
public interface SecurityChoiceListener extends OnPanelStateListener {

	/** Applies the security option chosen before (none, or setting a password or a pattern). */
	void applySecurityChoice();

	/** Drops the security option chosen before. */
	void cancelSecurityChoice();

	@Override
	default void onPanelOpen() {
		applySecurityChoice();
	}

	/**
	 * Closing calls only cancelSecurityChoice, so the pending choice is dropped, not applied.
	 */
	@Override
	default void onPanelClose() {
		cancelSecurityChoice();
	}
}
