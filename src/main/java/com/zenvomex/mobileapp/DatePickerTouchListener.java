/*
 * Opens a date picker set to today when the attached view is touched. The quick-want activity both
 * hosts the dialog and receives the chosen date.
 */
package com.zenvomex.mobileapp;

import android.app.DatePickerDialog;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import java.util.Calendar;

final class DatePickerTouchListener implements View.OnTouchListener
{
    final QuickIWantActivity activity;
    DatePickerTouchListener( final QuickIWantActivity a )
    {
        activity = a;
    }

    @Override
    public final boolean onTouch(final View v, final MotionEvent event)
    {
        switch (event.getAction())
        {
            // Only ACTION_DOWN opens the picker, which starts at today's date and reports the
            // chosen date to the activity.
            case MotionEvent.ACTION_DOWN:
                final Calendar calendar = Calendar.getInstance();
                // The activity must implement DatePickerDialog.OnDateSetListener or this cast
                // throws; Calendar.MONTH is zero-based, as the dialog expects.
                final DatePickerDialog dialog = new DatePickerDialog((Context)activity, (DatePickerDialog.OnDateSetListener)activity, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                dialog.show();
                break;
        }
        // Returning false leaves the event unconsumed, so the view still gets its normal touch
        // handling.
        return false;
    }
}
