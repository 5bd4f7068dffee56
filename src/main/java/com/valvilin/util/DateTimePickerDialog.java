/*
 * Shows an alert dialog with a date picker and a 24-hour time picker. The dialog title and
 * selectedText always show the chosen moment as yyyy-MM-dd HH:mm. show inflates the layout, fills
 * both pickers with the current time through initPickers, registers this object for changes,
 * builds the dialog and formats the value once. Both change callbacks lead to onDateChanged, which
 * reads the pickers instead of its arguments. Two button listeners then write either that text or
 * the starting text into a TextView.
 */
package com.valvilin.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.valvilin.app.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DateTimePickerDialog implements 
	DatePicker.OnDateChangedListener, TimePicker.OnTimeChangedListener {
	private AlertDialog dialog;

	private DatePicker datePicker;

	private TimePicker timePicker;

	Calendar calendar;

	SimpleDateFormat formatter;

	String title;

	final String initialText;

	String selectedText;

	private Activity activity;
	
	boolean cleared = false;

	/**
	 * chose serves as both the first title and the text the cancel button restores; initPickers
	 * later replaces the title.
	 */
	public DateTimePickerDialog(Activity activity, String chose) {
		this.activity = activity;
		this.title = chose;
		this.initialText = chose;
	}

	public AlertDialog show(final TextView textView) {
		LinearLayout dateTimeLayout = (LinearLayout) activity
				.getLayoutInflater().inflate(R.layout.date_time_picker, null);
		datePicker = (DatePicker) dateTimeLayout.findViewById(R.id.datepicker);
		timePicker = (TimePicker) dateTimeLayout.findViewById(R.id.timepicker);
		timePicker.setIs24HourView(true);
		initPickers(datePicker,timePicker);
		timePicker.setOnTimeChangedListener(this);

		dialog = (new AlertDialog.Builder(activity))
				.setTitle(title)
				.setView(dateTimeLayout)
				.setPositiveButton("确定", new ConfirmClickListener(this,textView))
				.setNegativeButton("取消", new CancelClickListener(this,textView))
				.show();
		// This must come after show(), because onDateChanged calls dialog.setTitle. It replaces
		// the title from initPickers with the formatted picker value.
		onDateChanged(null, 0, 0, 0);
		return dialog;
		
	}
	
	/**
	 * Must run before any change callback, since onDateChanged needs formatter. The title built
	 * here does not pad the minutes (14:5), and it only lasts until the first onDateChanged call.
	 */
	public void initPickers(DatePicker datePicker,TimePicker timePicker){
		calendar = Calendar.getInstance();

		formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");

		// Calendar.MONTH is zero-based
		title = calendar.get(Calendar.YEAR) + "年" + (calendar.get(Calendar.MONTH) + 1)
				+ "月" + calendar.get(Calendar.DAY_OF_MONTH) + "日 "
				+ calendar.get(Calendar.HOUR_OF_DAY) + ":"
				+ calendar.get(Calendar.MINUTE);

		// Passing this registers the date listener. DatePicker months are zero-based like
		// Calendar's, so they are passed unchanged.
		datePicker.init(calendar.get(Calendar.YEAR), calendar
				.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH),
				this);
		timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
		timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
	}

	@Override
	public void onDateChanged(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		// A fresh Calendar is filled from the pickers, so callers may pass null and zeros. Seconds
		// come from the current time, but the pattern hides them.
		Calendar calendar = Calendar.getInstance();
		calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker
				.getDayOfMonth(), timePicker.getCurrentHour(), timePicker
				.getCurrentMinute());
		selectedText = formatter.format(calendar.getTime());
		dialog.setTitle(selectedText);
	}

	@Override
	public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
		onDateChanged(null, 0, 0, 0);
	}

}
