/*
 * Looks up the city and country for a location in the background and stores them in
 * SearchActivity's static fields. The first argument is passed to AddressLookup.fetchGeocode
 * unchanged and the next two as strings. Result element 2 becomes currentCity and element 3
 * becomes currentCountry, each "" when null. searchCity is copied from the city only while it is
 * still null. The first argument is returned.
 */
package com.zenvomex.mobileapp.search;

import android.os.AsyncTask;

import com.zenvomex.mobileapp.maps.AddressLookup;

public final class GeocodeCityTask extends AsyncTask<String, Void, String> {
    final SearchActivity activity;

    public GeocodeCityTask(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final String doInBackground(String... arguments) {
        String[] addrStringArray = AddressLookup.fetchGeocode(arguments[0],
                arguments[1] + "", arguments[2] + "");

        if (addrStringArray[2] != null) {
            SearchActivity.currentCity = addrStringArray[2];

            if (SearchActivity.searchCity == null)
                SearchActivity.searchCity = SearchActivity.currentCity;
        } else {
            SearchActivity.currentCity = "";
        }

        if (addrStringArray[3] != null) {
            SearchActivity.currentCountry = addrStringArray[3];
        } else {
            SearchActivity.currentCountry = "";
        }

        return arguments[0];
    }
}
