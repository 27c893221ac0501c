/*
 * Runs AddressLookup.fetchGeocode off the main thread in one of two modes, chosen by the first
 * argument. Mode 2 fills the activity's city, country and country code, and onPostExecute then
 * writes the city field and picks a currency. Any other mode reads coordinates and opens
 * MarkOnMapActivity for a result. SetLocationConfirmListener starts it with mode 1 when the
 * platform Geocoder fails.
 */
package com.zenvomex.mobileapp;

import android.content.Intent;
import android.os.AsyncTask;

import com.zenvomex.mobileapp.maps.AddressLookup;
import com.zenvomex.mobileapp.maps.MarkOnMapActivity;

public final class LocationLookupTask3 extends AsyncTask {

	final QuickIWantActivity activity;

	Double latitude;
	Double longitude;

	public LocationLookupTask3(QuickIWantActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final void onPreExecute() {

	}

	@Override
	protected final Object doInBackground(Object... values) {

		String[] additionalString = (String[]) values;

		String[] result = AddressLookup.fetchGeocode(additionalString[0],
				additionalString[1], additionalString[2]);

		// These activity fields are written on the background thread and read later in
		// onPostExecute.
		if (additionalString[0].equals("2")) {

			if (result[4] != null)
				activity.currentCountryCode = result[4];
			else
				activity.currentCountryCode = "";

			if (result[2] != null) {
				activity.city = result[2];
				activity.currentCity = result[2];
			} else {
				activity.city = "";
				activity.currentCity = "";
			}

			activity.currentCountry = result[3];
			activity.currentCountryCode = result[4];
		}

		else if (result[0] != null) {
			// Slots 0 and 1 of the result are parsed as latitude and longitude; a failed lookup
			// leaves them null and the map opens at 0,0.
			latitude = Double.parseDouble(result[0]);
			longitude = Double.parseDouble(result[1]);
		}

		return additionalString[0];
	}

	@Override
	protected final void onPostExecute(Object result) {

		if (((String) result).equals("2")) {

			// The city falls back to what the user typed in the set-location dialog, then to empty
			// text.
			if (this.activity.city != null && !this.activity.city.isEmpty())
				activity.cityET.setText(activity.city);
			else if (this.activity.userTypedCity != null)
				activity.cityET.setText(activity.userTypedCity);
			else
				activity.cityET.setText("");

			// The country code's position in countryCodes indexes countryCurrencies, so the two
			// arrays must stay aligned; a code with no match clears the currency field.
			activity.defaultCurrencyPosition = QuickIWantActivity.indexOfIgnoreCase(
					activity.countryCodes, activity.currentCountryCode);
			if (activity.defaultCurrencyPosition == -1)
				activity.currencyACTV.setText("");
			else
				activity.currencyACTV
						.setText(activity.countryCurrencies[activity.defaultCurrencyPosition]);

		}

		else {

			Intent myIntent = new Intent(activity,
					MarkOnMapActivity.class);

			myIntent.putExtra("user_lat", latitude);
			myIntent.putExtra("user_lng", longitude);
			activity.startActivityForResult(myIntent, 0);
		}

	}

	@Override
	protected final void onProgressUpdate(Object... values) {

	}

}
