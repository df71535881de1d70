/*
 * Handles the positive button of the QR code install dialog: it closes the dialog and passes the
 * prepared App record, with its download URL and package name, to EsOPTService.installApp.
 */
package com.telvitia.creativelocker.activity.tool;

import android.content.DialogInterface;

import com.telvitia.creativelocker.api.model.App;
import com.telvitia.creativelocker.service.EsOPTService;

class QrcodeInstallListener implements DialogInterface.OnClickListener {
    final ToolPluginHelper owner;
    private final App app;

    QrcodeInstallListener(final ToolPluginHelper owner, final App app) {
        this.owner = owner;
        this.app = app;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {

        dialog.dismiss();

        // activityRef is a WeakReference, so get() returns null once the activity has been
        // collected.
        EsOPTService.installApp(owner.activityRef.get(), app);
    }
}
