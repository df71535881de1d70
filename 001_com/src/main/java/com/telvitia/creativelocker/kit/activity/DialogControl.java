/*
 * Contract for showing a wait dialog, with default text, a string resource or given text, and
 * hiding it.
 */
package com.telvitia.creativelocker.kit.activity;

import com.telvitia.creativelocker.ui.notify.WaitDialog;

public interface DialogControl {


	    public WaitDialog showWaitDialog();

	    public WaitDialog showWaitDialog(int resid);

	    public WaitDialog showWaitDialog(String text);

	    public void hideWaitDialog();
}
