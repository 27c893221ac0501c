package com.zenvomex.mobileapp;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import java.util.Calendar;

/**
 * Date picker dialog that starts at today's date. The host activity must implement
 * DatePickerDialog.OnDateSetListener; the chosen date goes to its onDateSet.
 */
public class DatePickerFragment extends DialogFragment {

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		final Calendar calendar = Calendar.getInstance();
		return new DatePickerDialog(getActivity(), (DatePickerDialog.OnDateSetListener) getActivity(),
				calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
	}
}
