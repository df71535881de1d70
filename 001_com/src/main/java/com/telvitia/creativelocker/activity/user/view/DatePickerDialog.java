/*
 * Dialog that holds a date picker with no calendar view, limited to dates up to the moment it is
 * built, and reports the chosen day as epoch milliseconds.
 */
package com.telvitia.creativelocker.activity.user.view;

import android.content.Context;
import android.content.DialogInterface;

import com.telvitia.creativelocker.ui.notify.PinterestDialog;

import java.util.Calendar;

import net.simonvt.datepicker.DatePicker;

public class DatePickerDialog extends PinterestDialog {
	private DatePicker datePicker;
	public DatePickerDialog(Calendar calendar,Context context) {
		super(context);
		initPicker(context,calendar);
	}
	public DatePickerDialog(Calendar calendar,Context context, int theme) {
		super(context, theme);
		initPicker(context,calendar);
	}
	public DatePickerDialog(Calendar calendar,Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		initPicker(context,calendar);
	}
	
	/**
	 * Takes the starting day from the given calendar; every constructor calls this after the base
	 * dialog is built, so datePicker is set before getSelectedTime is used.
	 */
	private void initPicker(Context context, Calendar calendar){
		datePicker=new DatePicker(context);
		datePicker.setCalendarViewShown(false);
		datePicker.setMaxDate(System.currentTimeMillis());
		datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),calendar.get(Calendar.DAY_OF_MONTH), null);
		setContent(datePicker, 0);
		setCancelable(true);
		setCanceledOnTouchOutside(true);
	}
	
	public long getSelectedTime(){
		// Starts from the current time and replaces only the year, month and day, so the result
		// keeps the current time of day in the default time zone.
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.YEAR, datePicker.getYear());
		calendar.set(Calendar.MONTH, datePicker.getMonth());
		calendar.set(Calendar.DAY_OF_MONTH, datePicker.getDayOfMonth());
		return calendar.getTimeInMillis();
	}
}
