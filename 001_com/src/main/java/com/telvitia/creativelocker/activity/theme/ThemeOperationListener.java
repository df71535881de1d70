/*
 * Receives EsOPTService events for ThemePreviewActivity, which adds it in onStart and removes it
 * in onStop. It turns them into toasts, wait-dialog dismissal and refreshes of the apply and
 * download buttons. It reads and changes the activity's package-visible themes, position, adapter
 * and pager fields directly.
 */
package com.telvitia.creativelocker.activity.theme;

import com.telvitia.creativelocker.R;
import com.telvitia.creativelocker.api.model.Theme;
import com.telvitia.creativelocker.base.Application;
import com.telvitia.creativelocker.kit.log.TLog;
import com.telvitia.creativelocker.service.ServiceEventListener;

class ThemeOperationListener extends ServiceEventListener {

    final ThemePreviewActivity activity;

    ThemeOperationListener(ThemePreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onThemeApplied(Theme theme) {
        activity.hideWaitDialog();
        activity.updateApplyState();
        Application.showToastShort(R.string.tip_download_theme_success, theme.getName());
    }

    @Override
    public void onThemeSettingChanged(Theme theme, String oldValue) {
        activity.hideWaitDialog();
        Application.showToastShort(R.string.tip_apply_theme_failure);
    }

    @Override
    public void onThemeRemoved(Theme theme) {
        Application.showToastShort(R.string.tip_apply_theme_success);
        activity.updateApplyState();
        activity.hideWaitDialog();
    }

    @Override
    public void onThemeUpdated(Theme theme) {
        Application.showToastShort(R.string.tip_delete_theme_success);
        // The theme is removed only when the event's package matches the theme on the current
        // page. The adapter then gets the shortened list; the activity finishes if no theme is
        // left, and otherwise the pager moves back one page, e.g. from position 3 to 2.
        Theme selectedTheme = activity.themes.get(activity.position);
        if (selectedTheme != null && selectedTheme.getPackageName().equals(theme.getPackageName())) {
            TLog.log(ThemePreviewActivity.tag, "删除的是当前主题");
            activity.themes.remove(activity.position);
            activity.adapter.setThemes(activity.themes);
            activity.adapter.notifyDataSetChanged();
            if (activity.themes.size() == 0) {
                activity.finish();
            } else {
                activity.pager.setCurrentItem(activity.position - 1);
            }
        }
        activity.hideWaitDialog();
    }
}
