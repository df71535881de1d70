/*
 * Dialog whose body is a single styled text field, with setters for the field's hint and text and
 * a getter for what was typed.
 */
package com.telvitia.creativelocker.activity.user.view;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

import com.telvitia.creativelocker.R;
import com.telvitia.creativelocker.ui.notify.PinterestDialog;

public class EditTextDialog extends PinterestDialog {
	private EditText editText;
	public EditTextDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		initEditText(context);
	}

	public EditTextDialog(Context context, int theme) {
		super(context,theme);
		initEditText(context);
	}
	
	/**
	 * The one-argument constructor applies the app's own dialog style and makes the dialog
	 * cancelable by the back key or a touch outside it.
	 */
	public EditTextDialog(Context context) {
		this(context,R.style.dialog_pinterest);
		setCancelable(true);
		setCanceledOnTouchOutside(true);
		initEditText(context);
	}
	
	private void initEditText(Context context){
		editText=new EditText(context);
		editText.setBackgroundResource(R.drawable.textfield_common_background);
		editText.setHintTextColor(context.getResources().getColor(R.color.dialog_edit_hint_color));
		editText.setTextColor(context.getResources().getColor(R.color.dialog_edit_color));
		setContent(editText);
	}
	
	public void setHintResId(int resId){
		editText.setHint(resId);
	}
	
	public void setInputText(String string){
		editText.setText(string);
	}
	
	public void setInputTextResId(int resId){
		editText.setText(resId);
	}
	
	/**
	 * Returns the field's current text as a String, which is empty when nothing was typed.
	 */
	public String getInputText(){
		return editText.getText().toString();
	}
}
