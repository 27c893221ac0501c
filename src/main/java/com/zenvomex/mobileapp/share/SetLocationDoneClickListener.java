/*
 * Turns the city and country typed in the location dialog into coordinates with the platform
 * Geocoder, stores them on the activity and refreshes the shown location through setShareLocation.
 * If that lookup throws or finds nothing, it passes the same text to LocationLookupTask2 instead.
 */
package com.zenvomex.mobileapp.share;

import android.app.Dialog;
import android.location.Address;
import android.location.Geocoder;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

final class SetLocationDoneClickListener implements View.OnClickListener {

    final SetLocationClickListener2 parent;
    private final EditText city;
    private final EditText country;
    private final Dialog dialog;

    SetLocationDoneClickListener(SetLocationClickListener2 parent,
            EditText city, EditText country, Dialog dialog) {
        this.parent = parent;
        this.city = city;
        this.country = country;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        String cityDialog = city.getText().toString();
        String countryDialog = country.getText().toString();
        // Both fields must be non-empty; when both are empty, only the missing city is reported.
        if (!cityDialog.equals("") 
                && !countryDialog.equals("")) {
            Geocoder geocoder = new Geocoder(
                    parent.activity);
            try {
                // Stored before the lookup so it can stand in for the city when the result has no
                // locality.
                parent.activity.userTypedCity = cityDialog;
                // The query joins the fields, so "Paris" and "France" become "Paris, France"; an
                // empty result list makes get(0) throw, which lands in the catch just like a
                // Geocoder failure.
                Address address = geocoder.getFromLocationName(
                        cityDialog + ", " + countryDialog, 1)
                        .get(0);
                dialog.dismiss();
                parent.activity.shareLat = address.getLatitude();
                parent.activity.shareLng = address.getLongitude();
                parent.activity.shareCity = address
                        .getLocality();
                if (parent.activity.shareCity == null)
                    parent.activity.shareCity = parent.activity.userTypedCity;
                parent.activity.CurrentCountry = address
                        .getCountryName();
                parent.activity.setShareLocation();
            } catch (Exception ex) {
                dialog.dismiss();
                // The dialog is closed in both outcomes; here the lookup is retried with "1"
                // followed by the raw city and country text.
                new LocationLookupTask2(parent.activity).execute(new String[] {
                        "1", cityDialog,
                        countryDialog });
            }
        } else if (cityDialog.equals(""))
            Toast.makeText(parent.activity, "Enter a city name",
                    Toast.LENGTH_SHORT).show();
        else {
            Toast.makeText(parent.activity, "Enter a country name",
                    Toast.LENGTH_SHORT).show();
        }
    }
}
