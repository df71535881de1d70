/*
 * Handles the positive button of the apply dialog from ThemePreviewActivity. It closes the dialog,
 * shows a wait dialog, marks on Application that a theme was just applied, and asks EsOPTService
 * to apply the theme's package; the activity's ThemeOperationListener callbacks later hide the
 * wait dialog.
 */
package com.telvitia.creativelocker.activity.theme;

import android.content.DialogInterface;

import com.telvitia.creativelocker.api.model.Theme;
import com.telvitia.creativelocker.base.Application;
import com.telvitia.creativelocker.service.EsOPTService;

class ApplyConfirmListener implements DialogInterface.OnClickListener {

    final ThemePreviewActivity activity;
    private final Theme theme;

    ApplyConfirmListener(ThemePreviewActivity activity, Theme theme) {
        this.activity = activity;
        this.theme = theme;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
        activity.showWaitDialog("正在应用...");
        Application.setApplyThemeJustNow(true);
        EsOPTService.applyTheme(activity.getApplicationContext(), theme.getPackageName());
    }
}
