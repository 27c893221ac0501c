/*
 * Handles Done in the set-location dialog. With both city and country filled, it closes the
 * dialog, geocodes "city, country" with the platform Geocoder and opens MarkOnMapActivity for a
 * result at the first match. Any exception there, including an empty match list, passes the same
 * text to LocationLookupTask3 in mode 1.
 */
package com.zenvomex.mobileapp;

import android.app.Dialog;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.zenvomex.mobileapp.maps.MarkOnMapActivity;

import java.util.List;

final class SetLocationConfirmListener implements  View.OnClickListener {
	
	private final EditText cityField;
	private final EditText countryField;
	private final Dialog dialog;

	final SetLocationTouchListener parent;

	SetLocationConfirmListener(SetLocationTouchListener parent, EditText cityField, EditText countryField, Dialog dialog) {
		this.parent = parent;
		this.cityField = cityField;
		this.countryField = countryField;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {

		String cityText = this.cityField.getText().toString();
		String countryText = this.countryField.getText().toString();

		if (!cityText.equals("") && !countryText.equals("")) {
			this.dialog.dismiss();

			Geocoder coder = new Geocoder(parent.activity);
			List<Address> userAddresses = null;
			try {
				userAddresses = coder.getFromLocationName(cityText + ", " + countryText, 1);

				// The typed city is recorded once the Geocoder call returns, even when the result
				// has no match, so LocationLookupTask3 can fall back to it.
				this.parent.activity.userTypedCity = cityText;

				Address location = userAddresses.get(0);
				Intent myIntent = new Intent(this.parent.activity, MarkOnMapActivity.class);
				myIntent.putExtra("user_lat", location.getLatitude());
				myIntent.putExtra("user_lng", location.getLongitude());
				this.parent.activity.startActivityForResult(myIntent, 0);

			} catch (Exception e) {
				// Geocoder failed; fall back to the remote lookup
				new LocationLookupTask3(this.parent.activity).execute(new String[] { "1", cityText, countryText });

			}

		} else {
			// When both fields are empty, only the city message is shown.
			if (cityText.equals(""))
				Toast.makeText(this.parent.activity, "Enter a city name", Toast.LENGTH_SHORT).show();
			else
				Toast.makeText(this.parent.activity, "Enter a country name", Toast.LENGTH_SHORT).show();
		}
	}

}
