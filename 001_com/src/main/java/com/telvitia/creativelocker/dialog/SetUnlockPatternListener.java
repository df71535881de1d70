/*
 * Handles patterns drawn while a user sets an unlock pattern in a SetUnlockPatternDialog, in two
 * steps chosen by dialog.step. In step 0, a pattern of at least 4 cells is stored on the dialog in
 * digest form and enables the next button. In step 1, the new digest must equal the stored one
 * before next is enabled. Any other step value changes nothing.
 */
package com.telvitia.creativelocker.dialog;

import com.telvitia.creativelocker.R;
import com.telvitia.creativelocker.kit.log.TLog;

import java.util.List;

/**
 * @Class: SetUnlockPatternListener
 * @Description: 监听图形密码的输入回调
 */
class SetUnlockPatternListener implements LockPatternView.PatternChangeListener {
    final SetUnlockPatternDialog dialog;

    SetUnlockPatternListener(SetUnlockPatternDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {

    }

    @Override
    public void onPatternDetected(List<LockPatternView.Cell> pattern) {
        String input = LockPatternUtils.digest(LockPatternUtils.serialize(pattern));
        TLog.log("onPatternDetected :" + input);

        if (dialog.step == 0) {
            // Example: a 3-cell pattern shows the less-than-4 title, marks the view Wrong and
            // disables next, while a 4-cell pattern is kept and shown as Correct.
            if (pattern != null && pattern.size() >= 4) {
                dialog.pattern = input;
                dialog.titleText.setText(R.string.set_pattern_title2);
                dialog.lockPatternView.setDisplayMode(LockPatternView.DisplayMode.Correct);
                dialog.nextButton.setEnabled(true);
            } else {
                dialog.titleText.setText(R.string.set_pattern_less_than_4);
                dialog.lockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
                dialog.nextButton.setEnabled(false);
            }
        }
        else if (dialog.step == 1) {
            // Step 1 compares only digests and does not check the cell count again; a mismatch
            // shows the try-again title and disables next.
            if (input != null && input.equals(dialog.pattern)) {
                dialog.titleText.setText(R.string.set_pattern_record);
                dialog.nextButton.setEnabled(true);
            } else {
                dialog.titleText.setText(R.string.set_pattern_try_again);
                dialog.lockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
                dialog.nextButton.setEnabled(false);
            }
        }
    }

    @Override
    public void onPatternCleared() {

    }

    @Override
    public void onPatternStart() {

    }
}
