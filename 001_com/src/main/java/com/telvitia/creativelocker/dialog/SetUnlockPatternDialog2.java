/*
 * Runs a two-step dialog for setting an unlock pattern. The user draws a pattern, presses next,
 * then draws it again to confirm. When the second drawing matches, finish stores the lock type and
 * the first pattern through LockPreferences, notifies the listener and dismisses. The step field
 * steers both onClick and onPatternComplete, and onStart puts it back to 0 each time the dialog is
 * shown.
 */
package com.telvitia.creativelocker.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.telvitia.creativelocker.R;
import com.telvitia.creativelocker.kit.util.LockPreferences;

public class SetUnlockPatternDialog2 extends Dialog
        implements View.OnClickListener, OnPatternListener {
    private GesturePwdView patternView;
    private TextView hintView;
    private Button nextButton;
    /**
     * Holds the drawing accepted in step 0. Step 1 compares against it, and finish saves it.
     */
    private String firstPattern;
    /**
     * 0 means the first drawing and 1 means the confirmation. setStep and the handlers ignore any
     * other value.
     */
    private int step =0;
    private OnPatternSetListener listener;

    public SetUnlockPatternDialog2(Context context) {
        super(context);
        initViews();
    }

    /**
     * The byte argument only selects this constructor, which applies the ThemeDialog style. Its
     * value is never read.
     */
    public SetUnlockPatternDialog2(Context context,
                                           byte placeholder) {
        super(context, R.style.ThemeDialog);
        initViews();
    }

    private void initViews() {
        // requestFeature must run before setContentView, because Android rejects feature requests
        // once content has been added.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_set_unlock_pattern);

        patternView = (GesturePwdView) findViewById(R.id.patternView);
        patternView.setOnPatternListener(this);
        patternView.setInputLocked(false);

        nextButton = (Button) findViewById(R.id.nextButton);
        nextButton.setOnClickListener(this);

        // Hide the cancel button
        findViewById(R.id.cancelButton).setVisibility(View.GONE);
        hintView = (TextView) findViewById(R.id.hintView);
    }

    /**
     * Each step clears the drawing and disables the button, so the user cannot press next or
     * finish until onPatternComplete accepts a drawing for that step.
     */
    private void setStep(int setStep) {
        switch (setStep) {
            case 0:
                step = 0;
                showMessage(R.string.draw_pattern);
                patternView.clear();
                nextButton.setText(R.string.next);
                nextButton.setEnabled(false);
                break;

            case 1:
                step = 1;
                showMessage(R.string.draw_again_pattern);
                patternView.clear();
                nextButton.setText(R.string.finish);
                nextButton.setEnabled(false);
                break;
        }
    }

    private void showMessage(int id) {
        hintView.setText(id);
        hintView.setTextColor(Color.WHITE);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();

        // Next can only be pressed in step 0 after onPatternComplete has enabled it, so
        // firstPattern is set before the dialog moves on to confirmation.
        if (step == 0) {
            switch (id) {
                case R.id.nextButton:
                    setStep(1);
                    patternView.setInputLocked(false);
                    break;
            }
        } else if (step == 1) {
            switch (id) {
                case R.id.nextButton:
                    // The saved value is firstPattern rather than the confirmation drawing. The
                    // two are equal, because finish is only enabled on a match.
                    LockPreferences.saveLockType("02");
                    LockPreferences.savePattern(firstPattern);
                    if (listener != null) {
                        listener.onPatternSet();
                    }
                    dismiss();
                    break;
            }
        }
    }

    @Override
    public final void onPatternComplete(String newPattern) {
        // Trace: in step 0, drawing A stores A and enables next. In step 1, drawing B fails the
        // comparison, shows the error path and keeps finish disabled. Drawing A again enables
        // finish.
        switch (step) {
            case 0:
                Toast.makeText(getContext(), R.string.draw_ok,  Toast.LENGTH_SHORT).show();
                nextButton.setEnabled(true);
                firstPattern = newPattern;
                break;

            case 1:
                if (firstPattern.equals(newPattern)) {
                    Toast.makeText(getContext(), R.string.draw_ok,  Toast.LENGTH_SHORT).show();
                    nextButton.setEnabled(true);
                } else {
                    Toast.makeText(getContext(), R.string.draw_not_match,  Toast.LENGTH_SHORT).show();
                    patternView.showErrorPath();
                    nextButton.setEnabled(false);
                }
                break;

            default:
                return;
        }

        // Both accepted and rejected drawings are cleared so the grid is ready for the next
        // attempt. The default branch returns before reaching this line.
        patternView.clear();
    }

    @Override
    public final void onPatternTooShort() {
        Toast.makeText(getContext(), R.string.draw_too_short, Toast.LENGTH_SHORT).show();
        // Next is disabled even if an earlier drawing in this step was accepted, so the user must
        // draw a long enough pattern again before continuing.
        nextButton.setEnabled(false);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Every show restarts at step 0. A stale firstPattern is overwritten before next can be
        // enabled again.
        setStep(0);
    }

    public final void setListener(OnPatternSetListener listener) {
        this.listener = listener;
    }


}
