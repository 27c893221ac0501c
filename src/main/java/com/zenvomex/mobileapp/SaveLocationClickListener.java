/*
 * Handles the done button of the set-location dialog. With both fields filled, it closes the
 * dialog, records the typed city on the profile activity and geocodes "city, country" with the
 * platform Geocoder, then opens MarkOnMapActivity at the first match. If that lookup throws,
 * GeocodeLocationTask resolves the same text in mode "1" and opens the map itself. An empty field
 * instead shows a toast naming the missing field.
 */
package com.zenvomex.mobileapp;

import android.app.Dialog;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.zenvomex.mobileapp.maps.MarkOnMapActivity;

final class SaveLocationClickListener implements View.OnClickListener {
    final EditLocationClickListener parent;
    private final EditText cityInput;
    private final EditText countryInput;
    private final Dialog dialog;

    SaveLocationClickListener(EditLocationClickListener parent,
                              EditText editCity, EditText editCountry, Dialog dialog) {
        this.parent = parent;
        this.cityInput = editCity;
        this.countryInput = editCountry;
        this.dialog = dialog;
    }

    public final void onClick(View v) {
        String city = this.cityInput.getText().toString();
        String country = this.countryInput.getText().toString();
        // The dialog stays open when a field is empty so the user can correct it. The city is
        // checked first, so with both fields empty the city prompt shows.
        if (!city.equals("") && !country.equals("")) {
            this.dialog.dismiss();
            this.parent.profileActivity.userTypedCity = city;
            Geocoder gcd = new Geocoder(this.parent.profileActivity);
            try {
                // An empty result list makes get(0) throw, so "no match" and a failed lookup both
                // take the fallback below.
                Address address = gcd.getFromLocationName(city + ", "
                        + country, 1).get(0);
                Intent intent = new Intent(this.parent.profileActivity,
                        MarkOnMapActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("user_lat", address.getLatitude());
                intent.putExtra("user_lng", address.getLongitude());
                this.parent.profileActivity.startActivityForResult(intent, 0);
            } catch (Exception e) {
                GeocodeLocationTask geocodeLocTask = new GeocodeLocationTask(
                        this.parent.profileActivity);
                String[] strings = new String[]{"1", city, country};
                geocodeLocTask.execute(strings);
            }
        } else if (city.equals("")) {
            Toast.makeText(this.parent.profileActivity, "Enter a city name", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this.parent.profileActivity, "Enter a country name", Toast.LENGTH_SHORT).show();
        }
    }
}
