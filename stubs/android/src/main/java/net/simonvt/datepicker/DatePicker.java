// Stand-in for the simonvt android-datepicker library (net.simonvt.datepicker), written for this project.
package net.simonvt.datepicker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.CalendarView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.text.DateFormatSymbols;
import java.util.Arrays;
import java.util.Calendar;

/**
 * A date picker made of three spinners (day, month, year, in the order of the device's date
 * format) beside a calendar view, both showing the same date. The date is kept between a minimum
 * (1 January 1900) and a maximum (31 December 2100, or the one set); the spinners offer only the
 * months and days that keep it there.
 */
public class DatePicker extends FrameLayout {

	/**
	 * Called when the user changes the date.
	 */
	public interface OnDateChangedListener {
		void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth);
	}

	private final NumberPicker daySpinner;
	private final NumberPicker monthSpinner;
	private final NumberPicker yearSpinner;
	private final CalendarView calendarView;
	private final String[] shortMonths;

	private final Calendar minDate = Calendar.getInstance();
	private final Calendar maxDate = Calendar.getInstance();
	private final Calendar currentDate = Calendar.getInstance();
	private OnDateChangedListener onDateChangedListener;

	public DatePicker(Context context) {
		this(context, null);
	}

	/**
	 * Only FrameLayout reads attrs here. The library's DatePicker takes its start and end years,
	 * minimum and maximum dates, and whether the spinners and the calendar view are shown from its
	 * XML attributes. This stub takes none of them from XML: it starts with 1900 to 2100 and both
	 * parts shown, and changes only through setMaxDate and setCalendarViewShown.
	 */
	public DatePicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		shortMonths = Arrays.copyOf(new DateFormatSymbols().getShortMonths(), 12);
		minDate.clear();
		minDate.set(1900, Calendar.JANUARY, 1);
		maxDate.clear();
		maxDate.set(2100, Calendar.DECEMBER, 31);

		LinearLayout row = new LinearLayout(context);
		row.setOrientation(LinearLayout.HORIZONTAL);
		row.setGravity(Gravity.CENTER);
		LinearLayout spinners = new LinearLayout(context);
		spinners.setOrientation(LinearLayout.HORIZONTAL);

		NumberPicker.OnValueChangeListener spinnerListener = new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				Calendar date = (Calendar) currentDate.clone();
				// A wrap-around sets only the spinner's own field, unlike the library, which
				// carries it over. There, turning the day from the month's last to 1 moves to the
				// next month, and turning December to January moves to the next year. Here the
				// other fields stay, so turning the day of 31 January round to 1 gives 1 January.
				if (picker == daySpinner) {
					date.set(Calendar.DAY_OF_MONTH, newVal);
				} else if (picker == monthSpinner) {
					date.set(Calendar.DAY_OF_MONTH, 1);
					date.set(Calendar.MONTH, newVal);
					date.set(Calendar.DAY_OF_MONTH, Math.min(currentDate.get(Calendar.DAY_OF_MONTH),
							date.getActualMaximum(Calendar.DAY_OF_MONTH)));
				} else {
					date.set(Calendar.DAY_OF_MONTH, 1);
					date.set(Calendar.YEAR, newVal);
					date.set(Calendar.DAY_OF_MONTH, Math.min(currentDate.get(Calendar.DAY_OF_MONTH),
							date.getActualMaximum(Calendar.DAY_OF_MONTH)));
				}
				changeDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH), true);
			}
		};
		daySpinner = spinner(context, spinnerListener);
		monthSpinner = spinner(context, spinnerListener);
		yearSpinner = spinner(context, spinnerListener);
		for (char field : android.text.format.DateFormat.getDateFormatOrder(context)) {
			if (field == 'd') {
				spinners.addView(daySpinner);
			} else if (field == 'M') {
				spinners.addView(monthSpinner);
			} else if (field == 'y') {
				spinners.addView(yearSpinner);
			}
		}
		row.addView(spinners);

		calendarView = new CalendarView(context);
		calendarView.setMinDate(minDate.getTimeInMillis());
		calendarView.setMaxDate(maxDate.getTimeInMillis());
		calendarView.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
			@Override
			public void onSelectedDayChange(CalendarView view, int year, int month, int dayOfMonth) {
				changeDate(year, month, dayOfMonth, true);
			}
		});
		row.addView(calendarView, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
		addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		updateViews();
	}

	private static NumberPicker spinner(Context context, NumberPicker.OnValueChangeListener listener) {
		NumberPicker picker = new NumberPicker(context);
		picker.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
		picker.setOnValueChangedListener(listener);
		return picker;
	}

	/**
	 * Sets the date shown (month counted from 0) and the listener told of the user's changes.
	 */
	public void init(int year, int monthOfYear, int dayOfMonth, OnDateChangedListener listener) {
		changeDate(year, monthOfYear, dayOfMonth, false);
		onDateChangedListener = listener;
	}

	public int getYear() {
		return currentDate.get(Calendar.YEAR);
	}

	/** The month, counted from 0. */
	public int getMonth() {
		return currentDate.get(Calendar.MONTH);
	}

	public int getDayOfMonth() {
		return currentDate.get(Calendar.DAY_OF_MONTH);
	}

	/**
	 * Sets the latest date that can be picked, in milliseconds; a later date shown moves back
	 * to it.
	 */
	public void setMaxDate(long maxDateMillis) {
		maxDate.setTimeInMillis(maxDateMillis);
		if (maxDate.before(minDate)) {
			maxDate.setTimeInMillis(minDate.getTimeInMillis());
		}
		calendarView.setMaxDate(maxDate.getTimeInMillis());
		changeDate(getYear(), getMonth(), getDayOfMonth(), false);
	}

	/**
	 * Shows or hides the calendar view beside the spinners.
	 */
	public void setCalendarViewShown(boolean shown) {
		calendarView.setVisibility(shown ? VISIBLE : GONE);
	}

	private void changeDate(int year, int month, int dayOfMonth, boolean byUser) {
		int oldYear = getYear();
		int oldMonth = getMonth();
		int oldDay = getDayOfMonth();
		currentDate.clear();
		currentDate.set(year, month, dayOfMonth);
		if (currentDate.before(minDate)) {
			currentDate.setTimeInMillis(minDate.getTimeInMillis());
		} else if (currentDate.after(maxDate)) {
			currentDate.setTimeInMillis(maxDate.getTimeInMillis());
		}
		updateViews();
		if (byUser && onDateChangedListener != null
				&& (oldYear != getYear() || oldMonth != getMonth() || oldDay != getDayOfMonth())) {
			onDateChangedListener.onDateChanged(this, getYear(), getMonth(), getDayOfMonth());
		}
	}

	/**
	 * Gives each spinner the range the limits allow for the current date, and shows that date.
	 */
	private void updateViews() {
		int year = getYear();
		int month = getMonth();
		boolean minYear = year == minDate.get(Calendar.YEAR);
		boolean maxYear = year == maxDate.get(Calendar.YEAR);
		int firstMonth = minYear ? minDate.get(Calendar.MONTH) : 0;
		int lastMonth = maxYear ? maxDate.get(Calendar.MONTH) : 11;
		int firstDay = minYear && month == minDate.get(Calendar.MONTH) ? minDate.get(Calendar.DAY_OF_MONTH) : 1;
		int lastDay = maxYear && month == maxDate.get(Calendar.MONTH) ? maxDate.get(Calendar.DAY_OF_MONTH)
				: currentDate.getActualMaximum(Calendar.DAY_OF_MONTH);

		yearSpinner.setMinValue(minDate.get(Calendar.YEAR));
		yearSpinner.setMaxValue(maxDate.get(Calendar.YEAR));
		yearSpinner.setWrapSelectorWheel(false);
		yearSpinner.setValue(year);

		// The labels go before a range change, so the two never disagree in length.
		monthSpinner.setDisplayedValues(null);
		monthSpinner.setMinValue(firstMonth);
		monthSpinner.setMaxValue(lastMonth);
		monthSpinner.setDisplayedValues(Arrays.copyOfRange(shortMonths, firstMonth, lastMonth + 1));
		monthSpinner.setWrapSelectorWheel(firstMonth == 0 && lastMonth == 11);
		monthSpinner.setValue(month);

		daySpinner.setMinValue(firstDay);
		daySpinner.setMaxValue(lastDay);
		daySpinner.setWrapSelectorWheel(firstDay == 1 && lastDay == currentDate.getActualMaximum(Calendar.DAY_OF_MONTH));
		daySpinner.setValue(getDayOfMonth());

		if (calendarView.getDate() != currentDate.getTimeInMillis()) {
			calendarView.setDate(currentDate.getTimeInMillis(), false, false);
		}
	}
}
