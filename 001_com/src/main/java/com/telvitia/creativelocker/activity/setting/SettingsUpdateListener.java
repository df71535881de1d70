/*
 * Maps the status of an Umeng update check to the UI. Status 0 opens the library's update dialog
 * on the fragment's activity, and statuses 1 and 3 show prompts.
 */
package com.telvitia.creativelocker.activity.setting;

import com.telvitia.creativelocker.R;
import com.telvitia.creativelocker.base.Application;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

class SettingsUpdateListener implements UmengUpdateListener {
    final SettingsFragment fragment;

    SettingsUpdateListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
        // Any other status, such as 2, falls through with no feedback. updateInfo is read only
        // when an update exists.
        switch (updateStatus) {
            case 0: // has update
                UmengUpdateAgent.showUpdateDialog(this.fragment.getActivity(), updateInfo);
                break;
            case 1: // has no update
                Application.showToast(R.string.version_dialog_latest_prompt);
                break;
            case 3: // time out
                Application.showToast(R.string.version_dialog_net_fail_prompt);
                break;
        }
    }
}
