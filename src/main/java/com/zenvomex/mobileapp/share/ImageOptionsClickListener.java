/*
 * Opens the activity's image options on click, but only while hasImage is false; once an image is
 * set, the click does nothing.
 */
package com.zenvomex.mobileapp.share;

import android.view.View;

	final class ImageOptionsClickListener implements View.OnClickListener {
		
		final ShareStoreActivity activity;
		
		ImageOptionsClickListener(ShareStoreActivity activity){
			this.activity = activity;
		}

	    @Override
	    public final void onClick(View v) {
	    	if(!activity.hasImage){
	    		activity.ImageOptions();
	    	}
	    }
}
