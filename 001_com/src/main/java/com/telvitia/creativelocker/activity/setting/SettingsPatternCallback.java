package com.telvitia.creativelocker.activity.setting;

import com.telvitia.creativelocker.R;
import com.telvitia.creativelocker.dialog.OnSecuritySetListener;

class SettingsPatternCallback implements OnSecuritySetListener {
    /**
     * Shows the pattern label once the fragment's dialog reports success.
     */
    final SettingsFragment fragment;

    SettingsPatternCallback(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSelected(String pattern) {
        this.fragment.securityText.setText(R.string.security_pattern);
    }
}
