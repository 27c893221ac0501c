/*
 * Opens the screen that matches a tapped feed item's action code, passing the item's post URL,
 * user id or ask id as extras. Positions are shifted by one, because row 0 of the list is not an
 * adapter item, so the tapped item is values.get(pos-1). An unlisted code does nothing, an
 * out-of-range position is ignored, and any other exception is logged.
 */
package com.zenvomex.mobileapp;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.zenvomex.mobileapp.ask.AskActivity;

final class FeedItemClickListener implements AdapterView.OnItemClickListener {
	
	final FeedFragment fragment;
	
	FeedItemClickListener(FeedFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
    public final void onItemClick(AdapterView<?> av, View v, int pos, long id)
    {
		// A tap on the footer row also ends in the IndexOutOfBounds catch, since pos-1 then equals
		// the number of items.
		try {
		    // Codes 4 and 104 open PostActivity, 21 and 121 open SaleActivity, and 18 and 19 open
		    // OnlinePostActivity; each of these branches passes only the item's post as "url".
		    if (fragment.adapter.values.get(pos-1).action == 4) {
		    	Intent viewIntent = new Intent(fragment.getSherlockActivity(), PostActivity.class);
	            viewIntent.putExtra("url", fragment.adapter.values.get(pos-1).post);
	            fragment.startActivity(viewIntent);     
		    } else if (fragment.adapter.values.get(pos-1).action == 13) {
		    	Intent viewIntent = new Intent(fragment.getSherlockActivity(), ProductActivity.class);
	            viewIntent.putExtra("url", fragment.adapter.values.get(pos-1).post);
	            fragment.startActivity(viewIntent);     
		    } else if (fragment.adapter.values.get(pos-1).action == 14) {
		    	Intent viewIntent = new Intent(fragment.getSherlockActivity(), StoreActivity.class);
	            viewIntent.putExtra("url", fragment.adapter.values.get(pos-1).post);
	            fragment.startActivity(viewIntent);     
		    } else if (fragment.adapter.values.get(pos-1).action == 17) {
		    	Intent viewIntent = new Intent(fragment.getSherlockActivity(), MarketActivity.class);
	            viewIntent.putExtra("url", fragment.adapter.values.get(pos-1).post);
	            fragment.startActivity(viewIntent);     
		    } else if (fragment.adapter.values.get(pos-1).action == 18 || fragment.adapter.values.get(pos-1).action == 19) {
		    	Intent viewIntent = new Intent(fragment.getSherlockActivity(), OnlinePostActivity.class);
	            viewIntent.putExtra("url", fragment.adapter.values.get(pos-1).post);
	            fragment.startActivity(viewIntent);     
		    } else if (fragment.adapter.values.get(pos-1).action == 21) {
		    	Intent viewIntent = new Intent(fragment.getSherlockActivity(), SaleActivity.class);
	            viewIntent.putExtra("url", fragment.adapter.values.get(pos-1).post);
	            fragment.startActivity(viewIntent);     
		    }   else if (fragment.adapter.values.get(pos-1).action == 1) {
		    	// If either live coordinate is still 0, the user goes to MyLocationActivity with
		    	// "user_profile" set to "yes" rather than straight to the profile screen.
		    	if ((LocationService.curLat == 0 || LocationService.curLng == 0)) {
		    		Intent viewIntent = new Intent(fragment.getSherlockActivity(), MyLocationActivity.class);
	                viewIntent.putExtra("user_id", fragment.adapter.values.get(pos-1).userId);
	                viewIntent.putExtra("user_profile", "yes");
	                fragment.startActivity(viewIntent);   
		    	} else {
			    	Intent viewIntent = new Intent(fragment.getSherlockActivity(), UserProfileActivity.class);
		                viewIntent.putExtra("user_id", fragment.adapter.values.get(pos-1).userId);
		                viewIntent.putExtra("user_lat", LocationService.curLat);
		                viewIntent.putExtra("user_lng", LocationService.curLng);
		                fragment.startActivity(viewIntent);  
		    	}
		    } else if (fragment.adapter.values.get(pos-1).action == 22) {
		    	// This is the only branch started for a result, under entryRequestCode, and the
		    	// only one that passes the adapter index pos-1 as "position", alongside the live
		    	// coordinates.
		    	Intent viewIntent = new Intent(fragment.getSherlockActivity(), AskActivity.class);
	            viewIntent.putExtra("ask_id", fragment.adapter.values.get(pos-1).askId);
	            viewIntent.putExtra("user_lat", LocationService.curLat);
                viewIntent.putExtra("user_lng", LocationService.curLng);
                viewIntent.putExtra("position", pos-1);
	            fragment.startActivityForResult(viewIntent, FeedFragment.entryRequestCode);     
		    } else if (fragment.adapter.values.get(pos-1).action == 104) {
		    	Intent viewIntent = new Intent(fragment.getSherlockActivity(), PostActivity.class);
	            viewIntent.putExtra("url", fragment.adapter.values.get(pos-1).post);
	            fragment.startActivity(viewIntent);
		    } else if (fragment.adapter.values.get(pos-1).action == 121) {
		    	Intent viewIntent = new Intent(fragment.getSherlockActivity(), SaleActivity.class);
	            viewIntent.putExtra("url", fragment.adapter.values.get(pos-1).post);
	            fragment.startActivity(viewIntent);     
		    }
		} catch (IndexOutOfBoundsException e) {
			// Header row: no item at this position, nothing to open.
		} catch (Exception e){
			// Any other exception is logged with its stack trace, and the click does nothing
			// further.
			String exceptionMsg = e.toString();
			Log.e("FeedItemClickListener", exceptionMsg, e);
		}
    }
}
