/*
 * Opens a Select dialog offering Delete and Cancel for a tapped post. The choice goes to a
 * PostOptionsDialogListener holding the tapped view.
 */
package com.zenvomex.mobileapp.adapters;

import android.app.AlertDialog;
import android.view.View;

final class  PostOptionsClickListener implements View.OnClickListener {

	final MyIWantsPublicAdapter adapter;

	PostOptionsClickListener(MyIWantsPublicAdapter adapter) {
		
		this.adapter = adapter;

	}

	@Override
	public final void onClick(final View v) {
		 final CharSequence[] items = {"Delete", "Cancel"};
		 
		 AlertDialog.Builder builder = new AlertDialog.Builder(adapter.activity);
		 builder.setTitle("Select");
		 // Item indexes follow the array order: 0 is Delete and 1 is Cancel.
		 builder.setItems(items, new PostOptionsDialogListener(this,v));
		 
		 
		 AlertDialog alert = builder.create();
		
		 alert.show();

	
	}

	

}
