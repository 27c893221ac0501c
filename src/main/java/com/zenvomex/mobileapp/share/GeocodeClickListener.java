/*
 * Turns the city and country typed into the set-location dialog into the share location. It first
 * asks the platform Geocoder for one match and copies its coordinates, area and country onto the
 * activity before calling setShareLocation. If anything on that path throws,
 * ShareLocationLookupTask runs with the same city and country. Blank input reaches neither lookup
 * and only gets a toast.
 */
package com.zenvomex.mobileapp.share;

import android.app.Dialog;
import android.location.Address;
import android.location.Geocoder;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import java.util.List;

final class GeocodeClickListener implements View.OnClickListener 
{
	final SetLocationClickListener parent;
	private final EditText cityET;
	private final EditText countryET;
	private final Dialog dialog;
	
	GeocodeClickListener(SetLocationClickListener parent, EditText cityET, EditText countryET, Dialog dialog)
	{
		this.parent = parent;
		this.cityET = cityET;
		this.countryET = countryET;
		this.dialog = dialog;
	}
		
	@Override
	public final void onClick(View v)
	{
		String city = cityET.getText().toString();
        String country = countryET.getText().toString();
        
        if ((!city.equals("")) && (!country.equals("")))
        {
        	Geocoder gc = new Geocoder(parent.activity);
            List<android.location.Address> address;
        	
        	try
        	{
        		// Stored before the lookup so the typed city is still there as the fallback name
        		// when the match has no sub-admin area.
        		parent.activity.userTypedCity = city;
        		address = gc.getFromLocationName(city + ", " + country, 1);
        		
        		// An empty result list throws here, which sends control to the fallback task.
        		Address tempAddress = address.get(0);
        		dialog.dismiss();
        		parent.activity.shareLat = tempAddress.getLatitude();
        		parent.activity.shareLng = tempAddress.getLongitude();
        		parent.activity.shareCity = tempAddress.getSubAdminArea();
        		
        		// For example, if typing "Springfield" gives a match with a null sub-admin area,
        		// shareCity becomes "Springfield".
        		if (parent.activity.shareCity == null)
        			parent.activity.shareCity = parent.activity.userTypedCity;
        		
        		parent.activity.CurrentCountry = tempAddress.getCountryName();

        		parent.activity.setShareLocation();
        	}
        	catch (Exception e)
        	{
        		// The dialog is closed on both the success path and the fallback path.
        		dialog.dismiss();
        		new ShareLocationLookupTask(parent.activity).execute(new String[]{"1", city, country});
        	}    
        }
        else
        {
        	// When both fields are blank the city is checked first, so only the city prompt
        	// appears.
        	if (city.equals(""))
        	{
        		Toast.makeText(parent.activity, "Enter a city name", Toast.LENGTH_SHORT).show();
        	}
        	else
        	{
        		Toast.makeText(parent.activity, "Enter a country name", Toast.LENGTH_SHORT).show();
        	}
        }
	}
}
