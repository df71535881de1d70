/*
 * Handles a pick in the launcher chooser dialog. It saves the chosen app's package and activity
 * class in the application settings, toasts a message string followed by the launcher's label, and
 * closes the screen.
 */
package com.telvitia.creativelocker.activity.setting;

import android.content.DialogInterface;
import android.content.pm.ResolveInfo;
import android.widget.Toast;

import com.telvitia.creativelocker.R;
import com.telvitia.creativelocker.base.Application;

class DisableHomeClickListener implements DialogInterface.OnClickListener {
    final HomeKeyActivity activity;

    DisableHomeClickListener(HomeKeyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int position) {
        dialogInterface.dismiss();

        // The click position indexes the activity's launcher adapter, whose items are ResolveInfo
        // entries.
        ResolveInfo info = (ResolveInfo) this.activity.launcherAdapter.getItem(position);
        Application.setHomeLauncherPackage(info.activityInfo.packageName);
        Application.setHomeLauncherName(info.activityInfo.name);

        Toast.makeText(this.activity.getApplicationContext(), this.activity.getApplication().getString(R.string.setting_home_key_home_lauch) + info.loadLabel(this.activity.getPackageManager()), Toast.LENGTH_LONG).show();
        this.activity.finish();
    }

}
