/*
 * Starts the activity for the chosen image source, with request code 10 for the camera screen and
 * 11 for the gallery chooser, so the activity can tell the two results apart.
 */
package com.zenvomex.mobileapp;

import android.content.DialogInterface;
import android.content.Intent;

final class ImagePickerItemListener implements DialogInterface.OnClickListener{
	
final ImagePickerClickListener owner;
	
	ImagePickerItemListener(final ImagePickerClickListener owner){
		this.owner = owner;
	}

		@Override
		public final void onClick(DialogInterface dialog, int which) {
			
			// which 0 - Take a picture
			if (which == 0) {
				Intent intent = new Intent(owner.activity, ImageCaptureActivity.class);
				owner.activity.startActivityForResult(intent, 10);
			} 
			
			//which 1 - Select from gallery
			else if (which == 1) {
			 
			    Intent intent = new Intent();
			    // Any image MIME type is accepted, and createChooser lets the user pick which app
			    // supplies it.
			    intent.setType("image/*");
			    intent.setAction(Intent.ACTION_GET_CONTENT);
			    owner.activity.startActivityForResult(Intent.createChooser(intent, "Select Picture"), 11);
			}		
		}
	}
