/*
 * Handles a choice in the security options list; choosing the current value does nothing. If a
 * password ("01") or pattern ("02") is already set, the matching unlock dialog opens first, with
 * the fragment as its callback. If neither is set, a set-password or set-pattern dialog opens, or
 * "00" is applied at once.
 */
package com.telvitia.creativelocker.activity.setting;

import android.view.View;
import android.widget.AdapterView;

import com.telvitia.creativelocker.R;
import com.telvitia.creativelocker.base.Application;
import com.telvitia.creativelocker.dialog.SetUnlockPasswordDialog;
import com.telvitia.creativelocker.dialog.SetUnlockPatternDialog;
import com.telvitia.creativelocker.dialog.UnlockPasswordDialog;
import com.telvitia.creativelocker.dialog.UnlockPatternDialog;
import com.telvitia.creativelocker.ui.notify.PinterestDialog;

class SecurityOptionClickListener implements AdapterView.OnItemClickListener {
    final SettingsFragment fragment;
    private final PinterestDialog dialog;
    private final String[] labels;

    SecurityOptionClickListener(SettingsFragment fragment, PinterestDialog dialog, String[] labels) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.labels = labels;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        dialog.dismiss();

        // The values come from pref_security_value and are indexed by list position, so that array
        // and the labels array must line up with the list rows.
        String[] values = this.fragment.getResources().getStringArray(R.array.pref_security_value);
        if (!Application.getSecurity().equals(values[position])) {
            // This is stored on the fragment before any dialog opens, because the fragment, not
            // this listener, receives the unlock dialogs' results.
            this.fragment.pendingSecurityOption = position;
            if ("01".equals(Application.getSecurity())) {
                this.fragment.unlockPasswordDialog = new UnlockPasswordDialog(this.fragment.getActivity());
                this.fragment.unlockPasswordDialog.setCallback(this.fragment);
                this.fragment.unlockPasswordDialog.show();
            } else if ("02".equals(Application.getSecurity())) {
                this.fragment.unlockPatternDialog = new UnlockPatternDialog(this.fragment.getActivity());
                this.fragment.unlockPatternDialog.setCallback(this.fragment);
                this.fragment.unlockPatternDialog.show();
            } else if ("01".equals(values[position])) {
                SetUnlockPasswordDialog pwdDialog = new SetUnlockPasswordDialog(this.fragment.getActivity());
                pwdDialog.setOnSaveListener(new SetPasswordCallback(this));
                pwdDialog.show();
            } else if ("02".equals(values[position])) {
                SetUnlockPatternDialog patternDialog = new SetUnlockPatternDialog(this.fragment.getActivity());
                patternDialog.setOnSaveListener(new SetPatternCallback(this));
                patternDialog.show();
            } else if ("00".equals(values[position])) {
                Application.setSecurity(values[position]);
                this.fragment.securityText.setText(this.labels[position]);
            }
        }
    }
}
