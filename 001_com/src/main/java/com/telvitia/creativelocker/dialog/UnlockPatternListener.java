/*
 * Checks a pattern drawn in an UnlockPatternDialog against the stored pattern. On a match the
 * dialog is dismissed and its callback, if set, receives onPanelOpen. Otherwise the view shows
 * Wrong and the dialog stays open.
 */
package com.telvitia.creativelocker.dialog;

import com.telvitia.creativelocker.base.Application;

import java.util.List;

/**
 * @Class: UnlockPatternListener
 * @Description: 图形密码对话框监听类
 */
class UnlockPatternListener implements LockPatternView.PatternChangeListener {
    final UnlockPatternDialog dialog;

    UnlockPatternListener(UnlockPatternDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {

    }

    @Override
    public void onPatternDetected(List<LockPatternView.Cell> pattern) {
        String input = LockPatternUtils.digest(LockPatternUtils.serialize(pattern));
        // The drawn cells are serialized and digested before comparing, the same form
        // SetUnlockPatternListener produces, so Application.getPattern() is compared in digest
        // form.
        if (pattern != null && Application.getPattern().equals(input)) {
            dialog.dismiss();
            if (dialog.callback != null)
                dialog.callback.onPanelOpen();
        }
        else {
            dialog.lockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
        }
    }

    @Override
    public void onPatternCleared() {

    }

    @Override
    public void onPatternStart() {

    }
}
