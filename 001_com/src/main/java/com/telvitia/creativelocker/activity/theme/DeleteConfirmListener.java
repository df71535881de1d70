/*
 * Handles the positive button of the delete dialog built in ThemePreviewActivity.deleteTheme. It
 * dismisses the dialog, shows a deleting wait dialog and asks EsOPTService to delete the theme by
 * package name; the wait dialog stays up until a ThemeOperationListener callback hides it.
 */
package com.telvitia.creativelocker.activity.theme;

import android.content.DialogInterface;

import com.telvitia.creativelocker.R;
import com.telvitia.creativelocker.api.model.Theme;
import com.telvitia.creativelocker.service.EsOPTService;

class DeleteConfirmListener implements DialogInterface.OnClickListener {

    final ThemePreviewActivity activity;
    private final Theme theme;

    DeleteConfirmListener(ThemePreviewActivity activity, Theme theme) {
        this.activity = activity;
        this.theme = theme;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
        activity.showWaitDialog(R.string.progress_deleting_theme);
        EsOPTService.deleteTheme(activity.getApplicationContext(), theme.getPackageName());
    }
}
