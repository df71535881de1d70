/*
 * After the set-password dialog saves, this shows the password label on the fragment through the
 * option listener. The password value itself is unused.
 */
package com.telvitia.creativelocker.activity.setting;

import com.telvitia.creativelocker.R;
import com.telvitia.creativelocker.dialog.OnSecuritySetListener;

class SetPasswordCallback implements OnSecuritySetListener {
    final SecurityOptionClickListener option;

    SetPasswordCallback(SecurityOptionClickListener option) {
        this.option = option;
    }

    @Override
    public void onSelected(String password) {
        this.option.fragment.securityText.setText(R.string.security_password);
    }
}
