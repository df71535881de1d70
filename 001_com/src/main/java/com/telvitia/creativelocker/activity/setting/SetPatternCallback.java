/*
 * After the set-pattern dialog saves, this shows the pattern label on the fragment through the
 * option listener. The pattern value itself is unused.
 */
package com.telvitia.creativelocker.activity.setting;

import com.telvitia.creativelocker.R;
import com.telvitia.creativelocker.dialog.OnSecuritySetListener;

class SetPatternCallback implements OnSecuritySetListener {
    final SecurityOptionClickListener option;

    SetPatternCallback(SecurityOptionClickListener option) {
        this.option = option;
    }

    @Override
    public void onSelected(String pattern) {
        this.option.fragment.securityText.setText(R.string.security_pattern);
    }
}
