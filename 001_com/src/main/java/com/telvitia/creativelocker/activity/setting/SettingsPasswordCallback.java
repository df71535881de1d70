package com.telvitia.creativelocker.activity.setting;

import com.telvitia.creativelocker.R;
import com.telvitia.creativelocker.dialog.OnSecuritySetListener;

class SettingsPasswordCallback implements OnSecuritySetListener {
    /**
     * Shows the password label once the fragment's dialog reports success.
     */
    final SettingsFragment fragment;

    SettingsPasswordCallback(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSelected(String password) {
        this.fragment.securityText.setText(R.string.security_password);
    }
}
