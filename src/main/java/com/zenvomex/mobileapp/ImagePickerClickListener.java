/*
 * Opens a two-option chooser for the profile image, taking a picture or picking one from the
 * gallery, and hands the choice to ImagePickerItemListener.
 */
package com.zenvomex.mobileapp;

import android.app.AlertDialog;
import android.view.View;

final class ImagePickerClickListener implements View.OnClickListener {
	
	final EditProfileActivity activity;
	
	ImagePickerClickListener(final EditProfileActivity activity){
		this.activity = activity;
	}

		@Override
		public final void onClick(View view) {
			final CharSequence[] options = {"Take a picture", "Select from gallery"};

			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setTitle("Select");
			// Passes itself so the item listener can reach the activity through this listener's
			// field.
			builder.setItems(options, new ImagePickerItemListener(this));
			AlertDialog alert = builder.create();
			alert.show();
		}
	}
