/*
 * Reverse-geocodes the activity's current coordinates off the UI thread, stores the country code
 * on the activity, then switches the currency field to that country's currency. The
 * countries_codes and countries_currencies arrays are read in parallel: the index matched in the
 * first picks the entry in the second.
 */
package com.zenvomex.mobileapp.share;

import android.os.AsyncTask;

import com.zenvomex.mobileapp.QuickIWantActivity;
import com.zenvomex.mobileapp.R;
import com.zenvomex.mobileapp.maps.AddressLookup;

public final class CountryCodeTask extends AsyncTask<Object, Object, String>
{
	final ShareProductActivity activity;
	
	public CountryCodeTask(ShareProductActivity activity)
	{
		this.activity = activity;
	}

	@Override
	protected final String doInBackground(Object... params)
	{
		String[] address = AddressLookup.fetchGeocode("2", activity.curLat + "", activity.curLng + "");
		// The country code is taken from slot 4 of the array that AddressLookup.fetchGeocode
		// returns.
		return address[4];
	}

	@Override
	protected final void onPostExecute(String countryCode)
	{
		if (countryCode != null)
		{
			activity.currentCountryCode = countryCode;
		}
		else
		{
			// A missing code is stored as the empty string, so currentCountryCode never stays
			// null.
			activity.currentCountryCode = "";
		}
		// onCreate picked the default currency before this code was known.
		int index = QuickIWantActivity.indexOfIgnoreCase(activity.getResources().getStringArray(R.array.countries_codes), activity.currentCountryCode);
		// With no match, the currency field keeps what it already shows.
		if (index != -1)
			activity.currency.setText(activity.getResources().getStringArray(R.array.countries_currencies)[index]);
	}
}
