/*
 * Validates the store form and starts CreateStoreTask.
 */
package com.zenvomex.mobileapp.ask;

import android.view.View;
import android.widget.Toast;

final class SaveStoreClickListener implements View.OnClickListener {
	final AskStoreResponseActivity activity;
	
	SaveStoreClickListener(AskStoreResponseActivity a){
		activity = a;
	}
	
	@Override
	public final void onClick(View v){
		
		// The trimmed values are stored on the activity before checking, so the create and submit
		// tasks read the same text.
		activity.store = activity.storeET.getText().toString().trim();
		activity.address = activity.addressET.getText().toString().trim();
		
		// Checks run in order and stop at the first failure: name of 1 to 100 characters, address
		// of 1 to 150, then a signed-in user. A store picked from the dropdown still goes through
		// CreateStoreTask.
		if(activity.store.length() <= 0) {
			Toast.makeText(activity, "Enter the Store name", Toast.LENGTH_LONG).show();
		} else if(activity.store.length() > 100) {
			Toast.makeText(activity, "Store name must not exceed 100 characters", Toast.LENGTH_LONG).show();
		} else if(activity.address.length() <= 0) {
			Toast.makeText(activity, "Enter the address", Toast.LENGTH_LONG).show();
		} else if(activity.address.length() > 150) {
			Toast.makeText(activity, "Address must not exceed 150 characters", Toast.LENGTH_LONG).show();
		} else if (activity.currentUserId == 0) {
            activity.getLoginDialog();
        } else {
			new CreateStoreTask(activity, (byte) 0).execute(new String[]{""});
		}
	}
}
