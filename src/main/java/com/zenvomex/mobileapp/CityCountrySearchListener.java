/*
 * Checks the city and country typed into a location dialog, then looks up their coordinates. It
 * first uses the platform Geocoder. If that fails, it hands the same input to LocationLookupTask2
 * in mode "1". Both paths end by opening MarkOnMapActivity with those coordinates.
 */
package com.zenvomex.mobileapp;

import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.zenvomex.mobileapp.maps.MarkOnMapActivity;

final class CityCountrySearchListener implements View.OnClickListener {
    final SetLocationClickListener owner;
    private final EditText cityField;
    private final EditText countryField;

    CityCountrySearchListener(SetLocationClickListener owner2, EditText editText, EditText editText2) {
        this.owner = owner2;
        this.cityField = editText;
        this.countryField = editText2;
    }

    @Override
    public final void onClick(View view) {
        // The dialog is closed before the inputs are checked, so a missing field closes it and
        // shows only a toast.
        if (this.owner.activity.dialog != null && this.owner.activity.dialog.isShowing()) {
            this.owner.activity.dialog.dismiss();
        }
        String user_city = this.cityField.getText().toString();
        String user_country = this.countryField.getText().toString();
        // The typed city is saved before validation; LocationLookupTask2 later shows it as a label
        // when no city is detected.
        this.owner.activity.userTypedCity = user_city;
        // When both fields are empty, only the city message is shown.
        if (user_city.equals("") || user_country.equals("")) {
            if (user_city.equals("")) {
                Toast.makeText(this.owner.activity, "Enter a city name", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this.owner.activity, "Enter a country name", Toast.LENGTH_SHORT).show();
            }
        } else {
            Geocoder geocoder = new Geocoder(this.owner.activity);
            try {
                // An empty result list makes get(0) throw, which falls into the catch and the
                // lookup-task fallback.
                Address userSelectedAddress = (Address) geocoder.getFromLocationName(String.valueOf(user_city) + ", " + user_country, 1).get(0);
                Intent intent = new Intent(this.owner.activity, MarkOnMapActivity.class);
                // Mode "1" in the fallback also reaches MarkOnMapActivity, since
                // LocationLookupTask2 treats every mode except "2" that way.
                intent.putExtra("type", 1);
                intent.putExtra("user_lat", userSelectedAddress.getLatitude());
                intent.putExtra("user_lng", userSelectedAddress.getLongitude());
                this.owner.activity.startActivityForResult(intent, 0);
            } catch (Exception ex) {
                // Fall back to the address lookup task when the platform geocoder fails
                new LocationLookupTask2(this.owner.activity).execute(new String[]{"1", user_city, user_country});
            }
        }
    }
}
