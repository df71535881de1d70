/*
 * Resets every part of the dialog's two-step state when it is dismissed: the text of both fields,
 * which step is visible, the field that takes input, and the title's text and colour.
 */
package com.telvitia.creativelocker.dialog;

import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;

import com.telvitia.creativelocker.R;

/**
 * Puts SetPasswordDialog back to its first step when it closes, so showing it again starts with
 * the first password, the normal title and no digits typed.
 */
class SetPasswordDismissListener implements DialogInterface.OnDismissListener {
	final SetPasswordDialog dialog;

	SetPasswordDismissListener(SetPasswordDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onDismiss(DialogInterface d) {
		dialog.firstPasswordInput.setText("");
		dialog.confirmPasswordInput.setText("");
		dialog.stepOneLayout.setVisibility(View.VISIBLE);
		dialog.stepTwoLayout.setVisibility(View.GONE);
		// activeInput goes back to the first field, to match the step that is now visible.
		dialog.activeInput = dialog.firstPasswordInput;
		dialog.titleText.setText(R.string.set_password_title);
		// The colour is reset as well as the text, so both return to the first step's look.
		dialog.titleText.setTextColor(Color.WHITE);
	}
}
