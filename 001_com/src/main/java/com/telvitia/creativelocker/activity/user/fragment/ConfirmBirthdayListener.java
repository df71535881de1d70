/*
 * Confirms a birthday edit: it closes the picker, stores the picked date on the user object and
 * asks the profile fragment to save that user.
 */
package com.telvitia.creativelocker.activity.user.fragment;

import android.content.DialogInterface;

import com.telvitia.creativelocker.activity.user.view.DatePickerDialog;
import com.telvitia.creativelocker.api.model.User;

class ConfirmBirthdayListener implements DialogInterface.OnClickListener {
    private final DatePickerDialog dialog;
    private final User user;
    final ProfileFragment fragment;

    ConfirmBirthdayListener(ProfileFragment fragment, DatePickerDialog dialog, User user) {
        this.fragment=fragment;
        this.dialog=dialog;
        this.user=user;
    }

    @Override
    public void onClick(DialogInterface dialog1, int which) {
        dialog.dismiss();
        // The typed dialog field is read instead of the dialog1 argument, because getSelectedTime
        // exists only on DatePickerDialog.
        user.setBirthday(dialog.getSelectedTime());
        fragment.saveUser(user);
    }
}
