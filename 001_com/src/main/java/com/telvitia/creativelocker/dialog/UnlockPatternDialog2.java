/*
 * Shows a dialog that checks a drawn pattern against the one stored in LockPreferences. It reuses
 * the set-pattern layout with next hidden and cancel shown. A match, or no stored pattern,
 * dismisses the dialog and calls onUnlocked. A mismatch shows the error path and clears the grid.
 * The cancel button, the back key and any other cancel all end in onCancel, which reports
 * onUnlockCancelled.
 */
package com.telvitia.creativelocker.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.telvitia.creativelocker.R;
import com.telvitia.creativelocker.kit.util.LockPreferences;

public class UnlockPatternDialog2 extends Dialog
        implements
        DialogInterface.OnCancelListener,
        View.OnClickListener,
        OnPatternListener {
    private GesturePwdView patternView;
    private TextView hintView;
    /**
     * Loaded once in initViews, so a pattern saved after this dialog is built is not seen by it.
     */
    private String savedPattern;
    private OnUnlockPatternListener listener;

    public UnlockPatternDialog2(Context context) {
        super(context);
        initViews();
    }

    /**
     * The byte argument only selects the ThemeDialog-styled constructor. Its value is unused.
     */
    public UnlockPatternDialog2(Context context,
                                        byte placeholder) {
        super(context, R.style.ThemeDialog);
        initViews();
    }

    private void initViews() {
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_set_unlock_pattern);
        // Registering itself as the cancel listener makes every cancel path report through
        // onCancel.
        setOnCancelListener(this);

        patternView = (GesturePwdView) findViewById(R.id.patternView);
        patternView.setOnPatternListener(this);
        patternView.setInputLocked(false);

        hintView = (TextView) findViewById(R.id.hintView);
        View nextButton = findViewById(R.id.nextButton);
        nextButton.setVisibility(View.GONE);

        savedPattern = LockPreferences.loadPattern();

        Button cancelButton = (Button) findViewById(R.id.cancelButton);
        cancelButton.setOnClickListener(this);
    }

    @Override
    protected void onStart() {
        hintView.setText(R.string.draw_pattern);
        hintView.setTextColor(Color.WHITE);
        patternView.clear();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();

        switch (id) {
            case R.id.cancelButton:
                cancel();
                break;
        }
    }


    @Override
    public final void onPatternComplete(String pattern) {
        // When no pattern was loaded, any completed drawing unlocks. The dialog is dismissed
        // before the listener is told it is unlocked.
        if ((savedPattern == null || savedPattern.equals(pattern))) {
            dismiss();

            if (listener != null) {
                listener.onUnlocked();
            }
        } else {
            // Not match
            patternView.showErrorPath();
            patternView.clear();
            Toast.makeText(getOwnerActivity().getApplicationContext(),R.string.draw_not_match,  Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public final void onPatternTooShort() {
        // A drawing that is too short gets the same not-match message as a wrong pattern.
        Toast.makeText(getOwnerActivity().getApplicationContext(),R.string.draw_not_match, Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The back key cancels the dialog. Returning true for every key consumes all key events,
        // so none reach the default Dialog handling.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            cancel();
        }
        return true;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (listener != null) {
            listener.onUnlockCancelled();
        }
    }

    public final void setListener(OnUnlockPatternListener listener) {
        this.listener = listener;
    }


}
