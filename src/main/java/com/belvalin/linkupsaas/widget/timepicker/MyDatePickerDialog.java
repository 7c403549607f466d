/*
 * Date picker dialog that records whether its cancel button was pressed. isSure starts true and
 * only that button clears it. The listener-based constructor hands the dialog to its
 * MyDatePickerListener, so the listener can read isSure() through its dialog field.
 */
package com.belvalin.linkupsaas.widget.timepicker;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;

public class MyDatePickerDialog extends DatePickerDialog {
	
	private boolean isSure = true;

	public MyDatePickerDialog(Context context, int theme,
			OnDateSetListener callBack, int year, int monthOfYear,
			int dayOfMonth) {
		super(context, theme, callBack, year, monthOfYear, dayOfMonth);
	}
	
	public MyDatePickerDialog(Context context, final MyDatePickerListener callBack, int year, int monthOfYear,
			int dayOfMonth) {
		super(context, callBack, year, monthOfYear, dayOfMonth);
		callBack.setMyDatePickerDialog(this);
		this.setButton2("取消", new OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				isSure = false;
			}
		});
	}
	
	public boolean isSure(){
		return this.isSure;
	}

}
