/*
 * Runs once the wait for a location ends: it closes the progress dialog, then reloads the feed at
 * LocationService's current coordinates with the current filter selection, or shows a toast when
 * no location was obtained.
 */
package com.zenvomex.mobileapp;

import android.app.ProgressDialog;
import android.widget.Toast;

final class LocationReadyRunnable implements Runnable {
	
	final FeedFragment fragment;
	private final ProgressDialog progressDialog;
	
	LocationReadyRunnable(FeedFragment fragment, ProgressDialog progressDialog) {
		this.fragment = fragment;
		this.progressDialog = progressDialog;
	}

	 @Override 
	 public final void run() {
	    progressDialog.dismiss();
        // Only the latitude is checked; a value of exactly 0 counts as no fix.
        if (LocationService.curLat == 0) {
			 Toast.makeText(fragment.getSherlockActivity(),
		    		  "Unable to get currenct location", Toast.LENGTH_SHORT).show();
	       } else {
	   		   fragment.reloadFeed(fragment.filterSelected, LocationService.curLat, LocationService.curLng);
	       }
	 }
}
