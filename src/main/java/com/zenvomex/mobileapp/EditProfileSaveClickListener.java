/*
 * Checks the edit-profile fields when save is tapped and starts SaveProfileTask only if every
 * check passes. Each failed check shows its own long toast, and all checks run, so one tap can
 * queue several toasts.
 */
package com.zenvomex.mobileapp;

import android.view.View;
import android.widget.Toast;

final class EditProfileSaveClickListener implements View.OnClickListener {

	final EditProfileActivity activity;
	
	EditProfileSaveClickListener(final EditProfileActivity activity) {
		this.activity = activity;
	}
	
		@Override
		public final void onClick(View v) {
			// Validate the entered fields before saving
			boolean fnameOk = true, lnameOk = true, mobileOk = true, phoneOk = true;
			// First name must be non-empty and at most 30 characters; an empty name skips the
			// length check.
			if (activity.fnameEditText.getText().toString().length() == 0){
				Toast.makeText(activity, "First name is mandatory", Toast.LENGTH_LONG).show();
				fnameOk = false;
			}
			
			else if (activity.fnameEditText.getText().toString().length() > 30) {
				Toast.makeText(activity, "First name can only contain a maximum of 30 characters", Toast.LENGTH_LONG).show();
				fnameOk = false;
			}

			if (activity.lnameEditText.getText().toString().length() > 30) {
				Toast.makeText(activity, "Last name can only contain a maximum of 30 characters", Toast.LENGTH_LONG).show();
				lnameOk = false;
			}
			
			// Phone and mobile allow at most 15 characters each; last name, phone and mobile may
			// all be empty.
			if (activity.phoneNoEditText.getText().toString().length() > 15) {
				Toast.makeText(activity, "Phone number can only contain a maximum of 15 characters", Toast.LENGTH_LONG).show();
				phoneOk = false;
			}

			if (activity.mobileNoEditText.getText().toString().length() > 15) {
				Toast.makeText(activity, "Mobile number can only contain a maximum of 15 characters", Toast.LENGTH_LONG).show();
				mobileOk = false;
			}

			// The execute argument is unused, because SaveProfileTask reads the fields from the
			// activity itself.
			if(fnameOk && lnameOk && phoneOk && mobileOk)
			new SaveProfileTask(activity).execute("");
		}
	}
