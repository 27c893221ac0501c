/*
 * Turns the city and country typed into the set-location dialog into coordinates and opens
 * MarkOnMapActivity at them. The device Geocoder is tried first; if it throws or finds nothing,
 * GeocodeMapTask repeats the lookup remotely. A successful lookup writes the result both to
 * SearchActivity's static search fields and to the owning fragment's latitude, longitude and
 * cityName.
 */
package com.zenvomex.mobileapp.search;

import android.app.Dialog;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.zenvomex.mobileapp.maps.MarkOnMapActivity;

import java.util.List;

final class GeocodeDialogClickListener implements View.OnClickListener {
	final LocationChoiceListener parent;

	GeocodeDialogClickListener(
			LocationChoiceListener locationChoiceListener, EditText citySearchEdit,
			EditText countrySearchEdit, Dialog geocodeDialog) {
		this.parent = locationChoiceListener;
		this.cityField = citySearchEdit;
		this.countryField = countrySearchEdit;
		this.dialog = geocodeDialog;
	}

	private final EditText cityField;

	private final EditText countryField;

	private final Dialog dialog;

	@Override
	public final void onClick(View v) {
		String cityString = this.cityField.getText().toString();
		String country = this.countryField.getText().toString();
		// Both fields must be non-empty; when both are empty the city toast is shown because the
		// city is checked first.
		if (!cityString.equals("") && !country.equals("")) {
			// The dialog closes before the lookup, so a failed lookup is reported only by the
			// fallback task's own toast.
			this.dialog.dismiss();
			Geocoder gcd = new Geocoder(
			    this.parent.owner.fragment.getSherlockActivity());
			try {
				List<Address> addresses = gcd.getFromLocationName(
				    cityString + ", " + country, 1);
				// get(0) throws on an empty list, so a place the Geocoder can't find falls into
				// the catch block just like an I/O failure of the lookup.
				Address address = addresses.get(0);
				
				Intent i = new Intent(this.parent.owner.fragment.getSherlockActivity(),
				    MarkOnMapActivity.class);
				i.putExtra("user_lat", address.getLatitude());
				i.putExtra("user_lng", address.getLongitude());
				SearchActivity.searchLat = (float) address.getLatitude();
				SearchActivity.searchLng = (float) address.getLongitude();
				SearchActivity.searchCity = cityString;
				// A Save without a point picked on the map keeps this city.
				this.parent.owner.fragment.latitude = address.getLatitude();
				this.parent.owner.fragment.longitude = address.getLongitude();
				this.parent.owner.fragment.cityName = cityString;
				this.parent.owner.fragment.startActivityForResult(i, 0);
			} catch (Exception e) {
				// fall back to the remote geocode lookup
				GeocodeMapTask geoTask = new GeocodeMapTask(this.parent.owner.fragment);
				geoTask.execute(new String[] { "1", cityString, country });
			}
		}
		else if (cityString.equals(""))
			Toast
			    .makeText(this.parent.owner.fragment.getSherlockActivity(),
			        "Enter a city name", Toast.LENGTH_SHORT).show();
		else
			Toast.makeText(this.parent.owner.fragment.getSherlockActivity(),
			    "Enter a country name", Toast.LENGTH_SHORT).show();
	}
}
