/*
 * Looks up the city and country for the activity's share coordinates in the background, stores
 * them as shareCity and CurrentCountry, and calls setShareLocation when a city comes back.
 */
package com.zenvomex.mobileapp.share;

import android.os.AsyncTask;

import com.zenvomex.mobileapp.maps.AddressLookup;

public final class ShareCityLookupTask extends
		AsyncTask {
	final ShareSaleActivity activity;

	@Override
	protected final Object doInBackground(Object... params) {    
		String[] temp = AddressLookup.fetchGeocode("2", this.activity.shareLat+"", this.activity.shareLng+"");
    	this.activity.shareCity = temp[2];
    	this.activity.CurrentCountry = temp[3];
    	return temp[2];
    }

    @Override
    protected final void onPostExecute(Object obj) {
        String result = (String)obj;
        // A null city skips setShareLocation, although shareCity has already been overwritten with
        // null.
        if(result != null)
        {    
        	this.activity.setShareLocation();
        }
    }
    public ShareCityLookupTask(ShareSaleActivity activity)
    {
        this.activity = activity;
    }
}
