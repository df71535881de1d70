/*
 * Dialog button handler on the change-password screen. It dismisses the dialog, logs the user out,
 * opens the login screen and finishes the current activity.
 */
package com.telvitia.creativelocker.activity.user;

import android.content.DialogInterface;
import android.content.Intent;

import com.telvitia.creativelocker.activity.DialogFactory;

class LogoutClickListener implements DialogInterface.OnClickListener {
    final ChangePwdActivity activity;

    LogoutClickListener(ChangePwdActivity activity){
        this.activity = activity;
    }


    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        DialogFactory.logout(activity);
        Intent intent = DialogFactory.getLoginIntent(activity);
        activity.startActivity(intent);
        activity.finish();
    }
}
