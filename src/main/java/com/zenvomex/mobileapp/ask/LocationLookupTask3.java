/*
 * Geocodes the strings passed to execute on a background thread and keeps the city and country
 * from the result. On the UI thread it writes them to AskQuestionActivity's static location,
 * storing a null as an empty string, and then asks the activity to add the question fragment.
 */
package com.zenvomex.mobileapp.ask;

import android.os.AsyncTask;

import com.zenvomex.mobileapp.maps.AddressLookup;

public final class LocationLookupTask3 extends AsyncTask
{
	String addressLine1;
	String region;
	String city;
	String country;
	String adminArea;
	final AskQuestionActivity askActivity;

	@Override
	protected final Object doInBackground(Object[] arg0)
	{
		// At least three input strings are needed. The geocode array is read up to index 7, so it
		// must have eight entries.
		String inputArr[] = (String[]) arg0;
		String latlngArr[] = AddressLookup.fetchDetailedGeocode(inputArr[0], inputArr[1], inputArr[2]);
		addressLine1 = latlngArr[5];
		region = latlngArr[7];
		city = latlngArr[2];
		country = latlngArr[3];
		adminArea = latlngArr[4];

		return "";
	}

	@Override
	protected final void onPostExecute(Object obj)
	{
		if (city != null)
			AskQuestionActivity.CurrentCity = city;
		else
			AskQuestionActivity.CurrentCity = "";
		if (country != null)
			AskQuestionActivity.CurrentCountry = country;
		else
			AskQuestionActivity.CurrentCountry = "";
		askActivity.addAskQuestionFragment();
	}

	public LocationLookupTask3(AskQuestionActivity q)
	{
		super();
		this.askActivity = q;
	}
}
