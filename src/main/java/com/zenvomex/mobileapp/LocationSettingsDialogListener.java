/*
 * Handles the location-provider dialog button that leads to settings. It records the "don't show"
 * choice under dont_show_locationprovider_dialog in UserDetails when the box is ticked, then has
 * the fragment open the system location source settings screen.
 */
package com.zenvomex.mobileapp;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.CheckBox;

/**
 * Handles the button that opens the system location settings. The outcome returns to the fragment
 * under LOCATION_REQUEST.
 */
final class LocationSettingsDialogListener implements DialogInterface.OnClickListener {
	final FeedFragment fragment;
	private final CheckBox dontShowCheckBox;
	
	LocationSettingsDialogListener(FeedFragment fragment, CheckBox dontShowCheckBox) {
		this.fragment = fragment;
		this.dontShowCheckBox = dontShowCheckBox;
	}
	
	@Override
    public final void onClick(DialogInterface dialog, int id)
    {
        if (dontShowCheckBox.isChecked()) {
     	   SharedPreferences prefs = fragment.getSherlockActivity().getSharedPreferences(
  					  "UserDetails", Context.MODE_PRIVATE) ;
  	       SharedPreferences.Editor editor = prefs.edit();
  	       editor.putBoolean("dont_show_locationprovider_dialog", true);
  	       // commit writes synchronously, so the choice is stored before the settings screen takes
  	       // over.
  	       editor.commit();
  	       
        }
        // This action string is the value of Settings.ACTION_LOCATION_SOURCE_SETTINGS; starting it
        // for a result lets the fragment react when the user returns.
        Intent viewIntent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
        fragment.startActivityForResult(viewIntent, FeedFragment.LOCATION_REQUEST);
    }
	
}
