/*
 * Two-step numeric PIN setup dialog. Digits typed on an on-screen keypad go into a first field, a
 * next press switches to a confirmation field, and a second next press validates both. Every key
 * goes through onClick, which edits whichever TextView activeInput points to, so the same buttons
 * serve both steps. When both entries are non-blank and equal after trimming, the lock type and
 * PIN are saved to LockPreferences, the listener is notified and the dialog dismisses. Otherwise
 * the title shows an error and the dialog stays on the confirm step.
 */
package com.telvitia.creativelocker.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvitia.creativelocker.R;
import com.telvitia.creativelocker.kit.util.LockPreferences;

public class SetPasswordDialog extends Dialog implements View.OnClickListener {

    private OnPasswordSetListener listener;

    /**
     * Starts as the first field and is switched to the confirm field by the first next press; the
     * shown code never switches it back.
     */
    TextView activeInput;

    TextView firstPasswordInput;

    TextView confirmPasswordInput;

    LinearLayout stepOneLayout;

    LinearLayout stepTwoLayout;

    TextView titleText;

    public SetPasswordDialog(Context context) {
        super(context);
        initViews();
    }

    /**
     * Uses the full-screen unlock theme instead of the default dialog theme.
     */
    public SetPasswordDialog(Context context, byte b) {
        super(context, R.style.Dialog_Fullscreen_UnLockTheme);
        initViews();
    }

    private void initViews() {
        final Window window = getWindow();
        // Android requires requestFeature before setContentView and throws if it comes later.
        window.requestFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.set_lock_dialog);

        stepOneLayout = (LinearLayout) findViewById(R.id.setpassword_power_content);
        stepTwoLayout = (LinearLayout) findViewById(R.id.setpassword_confirmpwd_content);

        titleText = (TextView) findViewById(R.id.setpassword_title);

        firstPasswordInput = (TextView) findViewById(R.id.setpassword_power_input);
        confirmPasswordInput = (TextView) findViewById(R.id.setpassword_confirmpwd_input);
        activeInput = firstPasswordInput;

        ((Button) findViewById(R.id.set_password_bt_resett)).setOnClickListener(this);
        ((Button) findViewById(R.id.set_password_bt_0)).setOnClickListener((android.view.View.OnClickListener) this);
        ((Button) findViewById(R.id.set_password_bt_1)).setOnClickListener(this);
        ((Button) findViewById(R.id.set_password_bt_2)).setOnClickListener(this);
        ((Button) findViewById(R.id.set_password_bt_3)).setOnClickListener(this);
        ((Button) findViewById(R.id.set_password_bt_4)).setOnClickListener(this);
        ((Button) findViewById(R.id.set_password_bt_5)).setOnClickListener(this);
        ((Button) findViewById(R.id.set_password_bt_6)).setOnClickListener(this);
        ((Button) findViewById(R.id.set_password_bt_7)).setOnClickListener(this);
        ((Button) findViewById(R.id.set_password_bt_8)).setOnClickListener(this);
        ((Button) findViewById(R.id.set_password_bt_9)).setOnClickListener(this);
        ((Button) findViewById(R.id.set_password_bt_next)).setOnClickListener(this);
        ((Button) findViewById(R.id.set_password_bt_del)).setOnClickListener(this);

        android.content.DialogInterface.OnDismissListener dismissListener = new SetPasswordDismissListener(this);
        setOnDismissListener(dismissListener);

        android.content.DialogInterface.OnCancelListener cancelListener = new SetPasswordCancelListener(this);
        setOnCancelListener(cancelListener);
    }

    /**
     * Replaces the title with the given string resource and recolours it; nothing here restores
     * the original text or colour.
     */
    private void showError(int text) {
        titleText.setText(text);
        titleText.setTextColor(-65536);
    }

    public final void setOnPasswordSetListener(OnPasswordSetListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Read once before the switch, so digit keys append to the active field's current text and
        // delete trims it.
        String input = activeInput.getText().toString();
        switch (v.getId()) {
            case R.id.set_password_bt_next:
                // The first next press moves on without checking the first entry; blankness is
                // only checked on the second press.
                if (activeInput == firstPasswordInput) {
                    stepOneLayout.setVisibility(View.GONE);
                    stepTwoLayout.setVisibility(View.VISIBLE);
                    activeInput = confirmPasswordInput;
                } else if (activeInput == confirmPasswordInput) {
                    String firstPassword = firstPasswordInput.getText().toString();
                    // Blank means empty or whitespace only; a blank first entry leaves the user on
                    // the confirm step with an error.
                    if (firstPassword == null || "".equals(firstPassword.trim())) {
                        showError(R.string.lockerlockpasswordfail);
                        break;
                    } else {
                        String confirmPassword = confirmPasswordInput.getText().toString();
                        if (confirmPassword == null || "".equals(confirmPassword.trim())) {
                            showError(R.string.lockerlockconfirmfail);
                            break;
                        } else {
                            // Comparison uses trimmed text; "1234" then "1243" shows the mismatch
                            // error and saves nothing.
                            if (!(firstPassword.trim()).equals(confirmPassword.trim())) {
                                showError(R.string.lockerlockdiffpasswordfail);
                            } else {
                                // The lock type is stored before the password, and the listener
                                // runs before dismiss.
                                LockPreferences.setLockType("01");
                                LockPreferences.setPassword(firstPassword.trim());
                                if (listener != null) {
                                    listener.onPasswordSet();
                                }
                                dismiss();
                            }
                        }
                    }
                    break;
                }
                break;
            case R.id.set_password_bt_del:
                // Removes the last character; an empty field is left unchanged.
                if (!TextUtils.isEmpty(input)) {
                    activeInput.setText(input.substring(0, input.length() - 1));
                }
                break;
            // Digit keys append with no length limit in this code.
            case R.id.set_password_bt_0:
                activeInput.setText(input + "0");
                break;
            case R.id.set_password_bt_1:
                activeInput.setText(input + "1");
                break;
            case R.id.set_password_bt_2:
                activeInput.setText(input + "2");
                break;
            case R.id.set_password_bt_3:
                activeInput.setText(input + "3");
                break;
            case R.id.set_password_bt_4:
                activeInput.setText(input + "4");
                break;
            case R.id.set_password_bt_5:
                activeInput.setText(input + "5");
                break;
            case R.id.set_password_bt_6:
                activeInput.setText(input + "6");
                break;
            case R.id.set_password_bt_7:
                activeInput.setText(input + "7");
                break;
            case R.id.set_password_bt_8:
                activeInput.setText(input + "8");
                break;
            case R.id.set_password_bt_9:
                activeInput.setText(input + "9");
                break;
            default: {

            }
            break;
        }

    }
}
