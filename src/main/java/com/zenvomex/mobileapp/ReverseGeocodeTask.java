/*
 * Turns a latitude and longitude into country, city, district and sub-locality with the platform
 * Geocoder. The results go into the shared activity fields and "UserDetails". On success it shows
 * the place as the default location and starts RegisterSecondStageTask. On failure it retries
 * through LocationLookupTask2 in mode "2" with the activity's MyLat and MyLng.
 */
package com.zenvomex.mobileapp;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.view.View;

import java.util.Locale;

final class ReverseGeocodeTask extends AsyncTask<Object, Object, Object> {
    final ImageAndLocationActivity activity;

    @Override
    protected final Object doInBackground(Object... params) {
        return reverseGeocode((String[]) params);
    }

    @Override
    protected final void onPostExecute(Object result) {
        // The background step returns "" on success and null on any exception. That includes an
        // empty Geocoder result, where get(0) throws.
        if (((String) result) != null) {
            this.activity.locationLabel.setText("Your default location");
            this.activity.location.setVisibility(View.VISIBLE);
            this.activity.location.setText(String.valueOf(this.activity.user_city) + ", \n" + this.activity.user_country);
            new RegisterSecondStageTask(this.activity, (byte) 0).execute(new String[]{""});
            return;
        }
        // Mode "2" makes LocationLookupTask2 update the label, start registration and save the
        // details itself.
        new LocationLookupTask2(this.activity).execute(new String[]{"2", new StringBuilder(String.valueOf(this.activity.MyLat)).toString(), new StringBuilder(String.valueOf(this.activity.MyLng)).toString()});
    }

    private ReverseGeocodeTask(ImageAndLocationActivity imageAndLocationActivity) {
        this.activity = imageAndLocationActivity;
    }

    ReverseGeocodeTask(ImageAndLocationActivity imageAndLocationActivity, byte b) {
        this(imageAndLocationActivity);
    }

    private String reverseGeocode(String... params) {
        // Expects latitude then longitude as decimal strings; a value that does not parse throws
        // before the try block and is not caught here.
        double MyLat = Double.parseDouble(params[0]);
        double MyLng = Double.parseDouble(params[1]);
        // The coordinates are only put into the editor here. They are stored by the commit in the
        // success path, so a failed lookup stores nothing.
        SharedPreferences.Editor editor = this.activity.getSharedPreferences("UserDetails", Context.MODE_PRIVATE).edit();
        editor.putFloat("lat", (float) MyLat);
        editor.putFloat("lng", (float) MyLng);
        try {
            Geocoder geoCoder = new Geocoder(this.activity, Locale.getDefault());
            Address userAddress = (Address) geoCoder.getFromLocation(MyLat, MyLng, 1).get(0);
            this.activity.user_country = userAddress.getCountryName();
            this.activity.user_city = userAddress.getLocality();
            this.activity.user_district = userAddress.getSubAdminArea();
            this.activity.user_subLocality = userAddress.getSubLocality();
            // Falls back to the sub-admin area when the address has no locality. City may still be
            // null, and then String.valueOf stores the text "null".
            if (this.activity.user_city == null) {
                this.activity.user_city = this.activity.user_district;
            }
            // Sub-locality falls back to the city text when the address has none.
            if (this.activity.user_subLocality != null) {
                editor.putString("subLocality", this.activity.user_subLocality);
            } else {
                editor.putString("subLocality", new StringBuilder(String.valueOf(this.activity.user_city)).toString());
            }
            editor.putString("city", new StringBuilder(String.valueOf(this.activity.user_city)).toString());
            editor.commit();
            return "";
        } catch (Exception ex) {
            return null;
        }
    }
}
