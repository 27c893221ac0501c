/*
 * Looks up location details in the background through AddressLookup and writes city, country and
 * coordinates into the shared activity fields. The first parameter picks what happens afterwards.
 * Mode "2" updates the location label, starts RegisterSecondStageTask and saves city and
 * coordinates to "UserDetails". Any other mode opens MarkOnMapActivity at the coordinates found.
 */
package com.zenvomex.mobileapp;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.view.View;

import com.zenvomex.mobileapp.maps.AddressLookup;
import com.zenvomex.mobileapp.maps.MarkOnMapActivity;

public final class LocationLookupTask2 extends AsyncTask<Object, Object, Object> {
    final ImageAndLocationActivity activity;

    @Override
    protected final Object doInBackground(Object... params) {
        String[] inputString = (String[]) params;
        // The inputs are the mode followed by two lookup values: city and country in mode "1", or
        // latitude and longitude in mode "2". The response holds latitude, longitude, city and
        // country in that order.
        String[] response = AddressLookup.fetchGeocode(inputString[0], inputString[1], inputString[2]);
        this.activity.user_city = response[2];
        this.activity.user_country = response[3];
        // When either coordinate is missing, MyLat and MyLng keep their earlier values, and those
        // are then used for the map or the saved preferences.
        if (!(response[0] == null || response[1] == null)) {
            this.activity.MyLat = Double.parseDouble(response[0]);
            this.activity.MyLng = Double.parseDouble(response[1]);
        }
        // The mode is passed on to onPostExecute as this task's result.
        return inputString[0];
    }

    @Override
    protected final void onPostExecute(Object result) {
        String result2 = (String) result;
        if (result2.equals("2")) {
            // Label choice: city and country when both are non-empty; the city alone when only it
            // is present; the typed city when none was detected; otherwise a message, with the
            // location view hidden.
            if (this.activity.user_city == null || this.activity.user_country == null || this.activity.user_city.length() <= 0 || this.activity.user_country.length() <= 0) {
                if (this.activity.user_city == null || this.activity.user_city.length() <= 0) {
                    if (this.activity.userTypedCity != null) {
                        this.activity.locationLabel.setText(this.activity.userTypedCity);
                        this.activity.location.setVisibility(View.VISIBLE);
                    } else {
                        this.activity.locationLabel.setText("unable to detect your current location details, set it manually or you can set it from profile later");
                        this.activity.location.setVisibility(View.GONE);
                    }
                } else {
                    this.activity.locationLabel.setText(this.activity.user_city);
                    this.activity.location.setVisibility(View.VISIBLE);
                }
            } else {
                this.activity.locationLabel.setText(String.valueOf(this.activity.user_city) + ", \n" + this.activity.user_country);
                this.activity.location.setVisibility(View.VISIBLE);
            }
            new RegisterSecondStageTask(this.activity, (byte) 0).execute(new String[]{""});
            SharedPreferences.Editor editorUserDetails = this.activity.getSharedPreferences("UserDetails", Context.MODE_PRIVATE).edit();
            // A null city is stored as an empty string in both "city" and "subLocality", so they
            // always hold a value.
            if (this.activity.user_city != null) {
                editorUserDetails.putString("city", this.activity.user_city);
                editorUserDetails.putString("subLocality", this.activity.user_city);
            } else {
                editorUserDetails.putString("city", "");
                editorUserDetails.putString("subLocality", "");
            }
            // Coordinates are narrowed to float for storage in preferences.
            editorUserDetails.putFloat("lat", (float) this.activity.MyLat);
            editorUserDetails.putFloat("lng", (float) this.activity.MyLng);
            editorUserDetails.commit();
            return;
        }
        Intent intent = new Intent(this.activity, MarkOnMapActivity.class);
        intent.putExtra("type", 1);
        intent.putExtra("user_lat", this.activity.MyLat);
        intent.putExtra("user_lng", this.activity.MyLng);
        this.activity.startActivityForResult(intent, 0);
    }

    public LocationLookupTask2(ImageAndLocationActivity imageAndLocationActivity) {
        this.activity = imageAndLocationActivity;
    }
}
