/*
 * Forwards a click on its view to the activity's image view, so both run the image view's own
 * click handler.
 */
package com.zenvomex.mobileapp.share;

import android.view.View;

	final class ImageViewClickListener2 implements View.OnClickListener {
		
		final ShareStoreActivity activity;
		
		ImageViewClickListener2(ShareStoreActivity activity){
			this.activity = activity;
		}

		@Override
	    public final void onClick(View v) {
	    	activity.image.performClick();
	    }
}
