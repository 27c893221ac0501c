/*
 * Handles the cancel button of the location-provider dialog. If the "don't show" box is ticked, it
 * first saves dont_show_locationprovider_dialog as true in the UserDetails preferences, the same
 * flag LocationSettingsDialogListener writes.
 */
package com.zenvomex.mobileapp;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.CheckBox;

final class LocationDialogCancelListener implements DialogInterface.OnClickListener {
	
	final FeedFragment fragment;
	private final CheckBox dontShowCheckBox;
	
	LocationDialogCancelListener(FeedFragment fragment, CheckBox dontShowCheckBox) {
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
  	       editor.commit();
        }
        // cancel rather than dismiss, so any cancel listener set on the dialog also runs.
        dialog.cancel();
    }
}
