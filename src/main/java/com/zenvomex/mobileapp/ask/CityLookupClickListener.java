/*
 * Handles the dialog's submit button for a typed city and country. With both fields filled, it
 * geocodes "city, country" at once through the platform Geocoder, stores the coordinates, country
 * and city in AskQuestionActivity's static fields, and shows the city in the owning fragment's
 * location text. If that lookup throws, it closes the dialog and passes the same pair to
 * GeocodeTask for a background lookup. An empty field only produces a toast and leaves the dialog
 * open.
 */
package com.zenvomex.mobileapp.ask;

import android.app.Dialog;
import android.location.Address;
import android.location.Geocoder;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import java.util.List;

/**
 * Used when user clicks on "Submit"
 */
final class CityLookupClickListener implements View.OnClickListener {

	private final Dialog dialog;
	private final EditText cityField;
	private final EditText countryField;
	/**
	 * The typed city, used as the shown and stored city when the geocoder gives no sub-admin area.
	 */
	private String cityName;

	/**
	 * The outer class instance.
	 */
	final LocationClickListener picker;

	/**
	 * CityLookupClickListener
	 * 
	 * @param listener
	 *            Outer LocationClickListener instance.
	 */
	CityLookupClickListener(final LocationClickListener listener,
			final EditText cityField, final EditText countryField,
			final Dialog dialog) {
		this.picker = listener;
		this.cityField = cityField;
		this.countryField = countryField;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(final View view) {

		String city = cityField.getText().toString();
		String country = countryField.getText().toString();

		// City is tested before country, so with both fields empty the toast asks for the city.
		if (!city.equals("") && !country.equals("")) {
			List<Address> addresses = null;
		    Address curAdd = null;
            Geocoder coder = new Geocoder(picker.fragment.getSherlockActivity());
            try {
                cityName = city;
                String address = city + ", " + country;
                // Asks for at most one match. An empty result makes get(0) throw, which lands in
                // the catch block just like a geocoder failure.
                addresses = coder.getFromLocationName(address, 1);
                curAdd = addresses.get(0);
                
                dialog.dismiss();
                AskQuestionActivity.MyLat = curAdd.getLatitude();
                AskQuestionActivity.MyLng = curAdd.getLongitude();
                AskQuestionActivity.CurrentCountry = curAdd.getCountryName();
                // The sub-admin area serves as the city. When it is null, the typed name is shown
                // on the next line and stored right after it.
                AskQuestionActivity.CurrentCity = curAdd.getSubAdminArea();
                picker.fragment.locationText.setText(AskQuestionActivity.CurrentCity != null ? AskQuestionActivity.CurrentCity : cityName);
                if (AskQuestionActivity.CurrentCity == null) {
                 	    AskQuestionActivity.CurrentCity = cityName; 
                }

            } 
            catch (Exception e) {
                //try looking up the address
                dialog.dismiss();
                // Arguments follow the order GeocodeTask reads them: its address slot, then city,
                // then country.
                new GeocodeTask(picker.fragment).execute(new String[]{"1", city, country});
            }
		} else if (city.equals("")) {
			Toast.makeText(picker.fragment.getSherlockActivity(), "Enter a city name", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(picker.fragment.getSherlockActivity(), "Enter a country name", Toast.LENGTH_SHORT).show();
		}
	}
	

}
