/*
 * Opens a Select dialog with Delete and Cancel for a tapped activity row. It passes the tapped
 * view to a UserActivityDialogListener, which handles the choice.
 */
package com.zenvomex.mobileapp.adapters;

import android.app.AlertDialog;
import android.view.View;

final class  UserActivityOptionsClickListener implements View.OnClickListener {

	final UserActivitiesAdapter adapter;

	UserActivityOptionsClickListener(UserActivitiesAdapter adapter) {
		
		this.adapter = adapter;

	}

	@Override
	public final void onClick(final View v) {
		 final CharSequence[] items = {"Delete", "Cancel"};
		 
		 AlertDialog.Builder builder = new AlertDialog.Builder(adapter.activity);
		 builder.setTitle("Select");
		 // Item 0 is Delete and item 1 is Cancel, matching the array order.
		 builder.setItems(items, new UserActivityDialogListener(this,v));
		 
		 
		 AlertDialog alert = builder.create();
		
		 alert.show();

	
	}

	

}
