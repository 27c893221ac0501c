/*
 * Opens the set-location dialog when the touched view is pressed. It prefills the country from the
 * activity and wires both the Done button and the country field's Done key to
 * SetLocationConfirmListener.
 */
package com.zenvomex.mobileapp;

import android.app.Dialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

final class SetLocationTouchListener implements View.OnTouchListener {

	final QuickIWantActivity activity;

	SetLocationTouchListener(QuickIWantActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onTouch(View arg0, MotionEvent motionEvent) {

		switch (motionEvent.getAction()) {

		// Only ACTION_DOWN builds a dialog, so one press makes one dialog.
		case MotionEvent.ACTION_DOWN:

			final Dialog dialog = new Dialog(this.activity);
			dialog.setContentView(R.layout.set_location_dialog);
			dialog.setTitle("Set location");

			final EditText cityET = (EditText) dialog.findViewById(R.id.city_dialog);
			final EditText countryET = (EditText) dialog.findViewById(R.id.country_dialog);
			if (this.activity.currentCountry != null)
				countryET.setText(this.activity.currentCountry);
			else
				countryET.setText("");

			Button doneButton = (Button) dialog.findViewById(R.id.done_dialog);
			doneButton.setOnClickListener(new SetLocationConfirmListener(this, cityET, countryET, dialog));

			countryET.setOnEditorActionListener(new LocationEditorActionListener(this, doneButton));

			dialog.show();

		}

		// Returning false leaves the touch to the view's normal handling.
		return false;
	}

}
