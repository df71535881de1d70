/*
 * Positive button of the logout dialog shown when no access token is held: it closes the dialog
 * and starts the login screen from the fragment's activity.
 */
package com.telvitia.creativelocker.activity.user.fragment;

import android.content.DialogInterface;

import com.telvitia.creativelocker.activity.DialogFactory;

class LoginRedirectListener implements DialogInterface.OnClickListener {
    final ProfileFragment fragment;

    LoginRedirectListener(ProfileFragment fragment) {
        this.fragment=fragment;
    }

    @Override public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        fragment.startActivity(DialogFactory.getLoginIntent(fragment.getActivity()));
    }
}
