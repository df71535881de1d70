/*
 * Abstract FrameLayout base for password input widgets that also declares itself a click listener;
 * it supplies only the three standard view constructors and leaves onClick to subclasses.
 */
package com.telvitia.creativelocker.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public abstract class PwdInput extends FrameLayout implements View.OnClickListener {

    public PwdInput(Context context) {
        super(context);
    }

    public PwdInput(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PwdInput(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
