/*
 * Validates and applies a nickname edit: an empty entry keeps the dialog open and shows a toast,
 * and any other entry closes the dialog and saves the new nickname through the profile fragment.
 */
package com.telvitia.creativelocker.activity.user.fragment;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.telvitia.creativelocker.R;
import com.telvitia.creativelocker.activity.user.view.EditTextDialog;
import com.telvitia.creativelocker.api.model.User;
import com.telvitia.creativelocker.base.Application;

class NickNameConfirmListener implements DialogInterface.OnClickListener {
    private final EditTextDialog dialog;
    private final User user;
    final ProfileFragment fragment;

    NickNameConfirmListener(ProfileFragment fragment, EditTextDialog dialog, User user) {
        this.fragment=fragment;
        this.dialog=dialog;
        this.user=user;
    }

    @Override
    public void onClick(DialogInterface dialog1, int which) {
        if (!TextUtils.isEmpty(dialog.getInputText())) {
            dialog.dismiss();
            // The user is null when no current user was stored; the dialog still closes, but
            // nothing is saved.
            if (user == null) {
                return;
            }
            user.setNickName(dialog.getInputText());
            fragment.saveUser(user);
        } else {
            Application.showToastShort(R.string.tip_nick_name_is_empty);
        }
    }
}
