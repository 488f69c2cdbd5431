/*
 * Alert dialog that wraps a DatePicker, keeps the title showing the picked date, and passes the
 * chosen date to an OnDateSetListener when Set is pressed. Both constructors call init, which
 * wires the buttons, inflates the picker layout and sets the first title. The picker reports each
 * change back through onDateChanged, which rewrites the title. The picked date survives recreation
 * through onSaveInstanceState and onRestoreInstanceState.
 */
package com.jalnetec.app.atlasbook.theme.dialog;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;

import com.jalnetec.app.util.Utilities;
import com.alvedor.DROIDRAZR.R;

import java.text.DateFormat;
import java.util.Calendar;

public class DatePickerAlertDialog extends ThemedDialog implements DialogInterface.OnClickListener, DatePicker.OnDateChangedListener {

	private static final String KEY_YEAR = "year";
	private static final String KEY_MONTH = "month";
	private static final String KEY_DAY = "day";

	private DatePicker datePicker;
	private DatePickerDialog.OnDateSetListener dateSetListener;
	
	private Calendar calendar;
	private DateFormat dateFormat;
	
	private int year;
	private int month;
	private int day;	
	
	public DatePickerAlertDialog(DialogHost owner, Context context, int theme, DatePickerDialog.OnDateSetListener callBack, int year, int month, int day) {
		super(owner, context, theme);
		init(context, callBack, year, month, day);
	}

	public DatePickerAlertDialog(DialogHost owner, Context context, DatePickerDialog.OnDateSetListener callBack, int year, int month, int day) {
		super(owner, context);
		init(context, callBack, year, month, day);
	}
	
	private void init (Context context, DatePickerDialog.OnDateSetListener callBack, int year, int month, int day) {
		dateSetListener = callBack;

		this.year = year;
		this.month = month;
		this.day = day;	
		
		// Set up title display
		dateFormat = DateFormat.getDateInstance(DateFormat.FULL);
		
		// Only the Set button has this dialog as its listener, so onClick runs for the positive
		// button alone; Cancel gets no listener.
		setButton(DialogInterface.BUTTON_POSITIVE, context.getResources().getString(R.string.IDS_SET), this);
		setButton(DialogInterface.BUTTON_NEGATIVE, context.getResources().getString(R.string.IDS_CANCEL), (OnClickListener) null);
		
		// Create View
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rootView = inflater.inflate(R.layout.custom_date_picker_dialog, null);
		setView(rootView);
		
		datePicker = (DatePicker) rootView.findViewById(R.id.datePicker);
		// Passing this as the change listener sends every picker change to onDateChanged. Months
		// are zero-based as in Calendar, so 0 means January.
		datePicker.init(this.year, this.month, this.day, this);
		
		
		// Calendar.getInstance starts at the current moment and only year, month and day are
		// overwritten, so the time-of-day fields keep the current values.
		calendar = Calendar.getInstance();
		calendar.set(Calendar.YEAR, year);
		calendar.set(Calendar.MONTH, month);
		calendar.set(Calendar.DAY_OF_MONTH, day);
		setTitle(Utilities.formatDateTime(calendar.getTime(), 0));
	}
	
	/**
	 * Formats with the FULL-style dateFormat built in init, while init and onDateChanged format
	 * through Utilities.formatDateTime.
	 */
	private void updateTitle(int year, int month, int day) {
		calendar.set(Calendar.YEAR, year);
		calendar.set(Calendar.MONTH, month);
		calendar.set(Calendar.DAY_OF_MONTH, day);
		setTitle(dateFormat.format(calendar.getTime()));
	}
	
	public void updateDate(int year, int month, int day) {
		this.year = year;
		this.month = month;
		this.day = day;
		datePicker.updateDate(year, month, day);
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (dateSetListener != null) {
			// Clearing focus lets a value still being typed into a picker field be committed
			// before the getters are read.
			datePicker.clearFocus();
			dateSetListener.onDateSet(datePicker, datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
		}
	}

	@Override
	public void onDateChanged(DatePicker view, int year, int month, int day) {
		calendar.set(Calendar.YEAR, year);
		calendar.set(Calendar.MONTH, month);
		calendar.set(Calendar.DAY_OF_MONTH, day);
		setTitle(Utilities.formatDateTime(calendar.getTime(), 0));
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Reads the keys written by onSaveInstanceState, and Bundle.getInt gives 0 for a missing
		// key. Re-initialising with this as listener keeps later changes updating the title.
		int year = savedInstanceState.getInt(KEY_YEAR);
		int month = savedInstanceState.getInt(KEY_MONTH);
		int day = savedInstanceState.getInt(KEY_DAY);
		datePicker.init(year, month, day, this);
		updateTitle(year, month, day);
	}

	@Override
	public Bundle onSaveInstanceState() {
		Bundle state = super.onSaveInstanceState();
		// Saves the picker's current values rather than the year, month and day fields, so changes
		// made in the dialog are kept.
		state.putInt(KEY_YEAR, datePicker.getYear());
		state.putInt(KEY_MONTH, datePicker.getMonth());
		state.putInt(KEY_DAY, datePicker.getDayOfMonth());
		return state;
	}

}
