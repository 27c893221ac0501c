/*
 * Reads a city and a country from a dialog's two fields. When both are filled, it dismisses the
 * dialog and geocodes "city, country" with the platform Geocoder, writing the coordinates and a
 * display name into the FeedFragment fields selectedLat, selectedLng, selectedCity and
 * locationText. If the lookup throws, the same pair goes to GeocodeTask with a leading "1"
 * argument. If a field is empty, a toast names the missing one instead.
 */
package com.zenvomex.mobileapp;

import android.app.Dialog;
import android.location.Address;
import android.location.Geocoder;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

final class CityLookupListener implements View.OnClickListener {
	final FeedFragment fragment;
	private final EditText cityField;
	private final EditText countryField;
	private final Dialog dialog;
	
	CityLookupListener(FeedFragment fragment, EditText cityField, EditText countryField, Dialog dialog) {
		this.fragment = fragment;
		this.cityField = cityField;
		this.countryField = countryField;
		this.dialog = dialog;
	}

	@Override
    public final void onClick(View v)
    {
		  String city = cityField.getText().toString();
		  String country = countryField.getText().toString();
		  
		  if (!city.equals("") && !country.equals("")) {
			  dialog.dismiss();
			  
			  Geocoder geocoder = new Geocoder(fragment.getSherlockActivity());
			      
			      try {
				      // When the result list is empty, get(0) throws IndexOutOfBoundsException,
				      // which the catch below turns into the GeocodeTask fallback.
				      Address address1 = geocoder.getFromLocationName(city+", "+country, 1).get(0);
				      fragment.selectedLat = address1.getLatitude();
				      fragment.selectedLng = address1.getLongitude();
				      // The matched address's locality is preferred; when it is absent, the city
				      // is shown and saved exactly as typed.
				      if (address1.getLocality() != null) {
				    	  fragment.locationText.setText(address1.getLocality());
				    	  fragment.selectedCity = address1.getLocality();
				      }
				      else  {
				    	  fragment.locationText.setText(city);
				    	  fragment.selectedCity = city;
				      }
			      } catch (Exception e) {
			    	  // fall back to the remote lookup when the local geocoder fails
			           new GeocodeTask(fragment).execute(new String[]{"1",city,country});
			      }
		  } else {
			  // City is checked first, so with both fields empty only the city message appears.
			  if (city.equals(""))
		    	      Toast.makeText(fragment.getSherlockActivity(),
		    		  "Enter a city name", Toast.LENGTH_SHORT).show();
		    	  else
		    	      Toast.makeText(fragment.getSherlockActivity(),
			    		  "Enter a country name", Toast.LENGTH_SHORT).show();
		  }
          
    }
}
