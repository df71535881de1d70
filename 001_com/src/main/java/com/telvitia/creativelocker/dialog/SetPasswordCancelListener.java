/*
 * Clears both password fields of the dialog it was built with when that dialog is cancelled.
 */
package com.telvitia.creativelocker.dialog;

import android.content.DialogInterface;

/**
 * Drops what was typed when SetPasswordDialog is cancelled (back key, touch outside): nothing is
 * saved and the lock type stays as it was.
 */
class SetPasswordCancelListener implements DialogInterface.OnCancelListener {
	final SetPasswordDialog dialog;

	SetPasswordCancelListener(SetPasswordDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onCancel(DialogInterface d) {
		// Only the text is emptied here; the step views, the title and the active field are left
		// to other code.
		dialog.firstPasswordInput.setText("");
		dialog.confirmPasswordInput.setText("");
	}
}
