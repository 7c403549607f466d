/*
 * Date-set listener that holds the dialog given to it by MyDatePickerDialog's listener
 * constructor, and stays null with the themed constructor; onDateSet does nothing here.
 */
package com.belvalin.linkupsaas.widget.timepicker;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

public class MyDatePickerListener implements DatePickerDialog.OnDateSetListener {

	public MyDatePickerDialog dialog;
	
	public void setMyDatePickerDialog(MyDatePickerDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onDateSet(DatePicker datepicker, int year, int month,
			int dayOfMonth) {

	}

}
