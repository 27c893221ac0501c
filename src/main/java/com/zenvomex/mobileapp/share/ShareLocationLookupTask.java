/*
 * Geocodes three given strings in the background. When a latitude comes back, it stores the new
 * share coordinates, city and country on the activity and calls setShareLocation; otherwise it
 * shows a toast.
 */
package com.zenvomex.mobileapp.share;

import android.os.AsyncTask;
import android.widget.Toast;

import com.zenvomex.mobileapp.maps.AddressLookup;

public final class ShareLocationLookupTask extends
            AsyncTask {
        	
        final ShareSaleActivity activity;
        
        
        @Override
        protected final Object doInBackground(Object... params) {
        	String returnString = null;
        	// execute must receive a String[] of at least three entries, which are passed straight
        	// to fetchGeocode; any other array type fails this cast.
        	String[] temp = (String[]) params;       
        	temp = AddressLookup.fetchGeocode(temp[0],temp[1],temp[2]);
        	
    	    // Only a non-null latitude counts as found, and both coordinates are then parsed as
    	    // doubles. When it is null, every activity field stays unchanged.
    	    if (temp[0] !=null) {
    	    	this.activity.shareLat = Double.parseDouble(temp[0]);
    	    	this.activity.shareLng = Double.parseDouble(temp[1]);
            	this.activity.shareCity = temp[2];
            	this.activity.CurrentCountry = temp[3];
    	 		returnString = "success";
            } 
    	    return returnString;
        } 

        @Override
        protected final void onPostExecute(Object obj) {
            String result = (String)obj;
            if(result != null)
            {    
            	this.activity.setShareLocation();
            } else {
            	Toast.makeText(this.activity, "Unable to get location", Toast.LENGTH_SHORT).show();
            }
        } 
        public ShareLocationLookupTask(ShareSaleActivity activity)
        {
            this.activity = activity;
        }
    }
