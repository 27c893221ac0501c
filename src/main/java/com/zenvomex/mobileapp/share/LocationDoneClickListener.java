/*
 * Validates the city and country typed into the location dialog and turns them into coordinates, a
 * city and a country code on priceActivity. The platform Geocoder is tried first on "city,
 * country" with one result at most. If that throws or finds nothing, the dialog closes and
 * LocationLookupTask gets the same names. On success setShareLocation runs after all fields are
 * written.
 */
package com.zenvomex.mobileapp.share;

import android.app.Dialog;
import android.location.Address;
import android.location.Geocoder;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import java.util.List;

@SuppressWarnings("deprecation")
/*
 * done button of the dialog for taking city and country names
 */
final class LocationDoneClickListener implements View.OnClickListener {

	final SetLocationClickListener3 dialogOwner;

	private final EditText cityInput;
	private final EditText countryInput;
	private final Dialog dialog;

	LocationDoneClickListener(SetLocationClickListener3 dialogOwner, EditText city,
			EditText country, Dialog dgtool) {
		this.dialogOwner = dialogOwner;
		cityInput = city;
		countryInput = country;
		dialog = dgtool;

	}

	@Override
	public final void onClick(View v) {
		
		
		String city = cityInput.getText().toString();
		String country_name = countryInput.getText().toString();

		// Only exact empty strings are rejected, with no trim. When both are empty, the city
		// message wins.
		if (city.equals("") || country_name.equals("")) {
			if (city.equals("")) {
				Toast.makeText(dialogOwner.priceActivity,
						"Enter a city name", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(dialogOwner.priceActivity,
						"Enter a country name", Toast.LENGTH_SHORT).show();
			}

		} else {

			Geocoder coder = new Geocoder(dialogOwner.priceActivity);

			try {
				// Stored before the lookup so it can stand in when the result has no locality.
				dialogOwner.priceActivity.userTypedCity = city;

				List<Address> address = coder.getFromLocationName(city + ", "
						+ country_name, 1);

				// An empty result list throws here and lands in the catch, the same as a Geocoder
				// failure.
				Address location = address.get(0);

				dialog.dismiss();

				dialogOwner.priceActivity.shareLat = location.getLatitude();
				dialogOwner.priceActivity.shareLng = location.getLongitude();

				dialogOwner.priceActivity.shareCity = location.getLocality();

				// getLocality can return null; the typed city is shown then.
				if (dialogOwner.priceActivity.shareCity == null) {
					
					dialogOwner.priceActivity.shareCity = dialogOwner.priceActivity.userTypedCity;
					
				}

				dialogOwner.priceActivity.currentCountryCode = location.getCountryCode();
				
				dialogOwner.priceActivity.setShareLocation();
				

			} catch (Exception e) {
				
				// The dialog closes on failure too; LocationLookupTask then receives "1", the city
				// and the country.
				dialog.dismiss();
			
				// geocoder failed, look the location up in a background task
				new LocationLookupTask(dialogOwner.priceActivity).execute(new String[] { "1", city,
						country_name });
			}

		}

	}
}
