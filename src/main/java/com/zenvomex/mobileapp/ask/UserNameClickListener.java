/*
 * Tapping an author's name in a response row opens that author's profile. With a known current
 * location, the profile opens directly with the coordinates; otherwise the location screen opens
 * with the user id and a profile flag.
 */
package com.zenvomex.mobileapp.ask;

import android.content.Intent;
import android.view.View;

import com.zenvomex.mobileapp.LocationService;
import com.zenvomex.mobileapp.MyLocationActivity;
import com.zenvomex.mobileapp.UserProfileActivity;

final class UserNameClickListener implements View.OnClickListener {
	/**
	 * The outer class instance.
	 */
	final AskResponsesAdapter adapter;
	
	/**
	 * UserNameClickListener.
	 * 
	 * @param responsesAdapter
	 *            Outer AskResponsesAdapter instance.
	 */
	UserNameClickListener(final AskResponsesAdapter responsesAdapter) {
		this.adapter = responsesAdapter;
	}
	@Override
	public final void onClick(final View view) {
		
    	// Position comes from the tapped view's parent row, less one for the header.
    	int position = adapter.myList.getPositionForView((View)view.getParent());
    	final AskResponse item = (AskResponse) adapter.values.get(position-1);
    	
    	// Both coordinates must be non-zero for a direct profile launch; a zero in either sends
    	// the user to the location screen.
    	if (LocationService.curLat != 0 && LocationService.curLng != 0) {
    		Intent intent = new Intent(adapter.activity, UserProfileActivity.class);
            intent.putExtra("user_id", item.userId);
            intent.putExtra("user_lat", LocationService.curLat);
            intent.putExtra("user_lng", LocationService.curLng);
            adapter.activity.startActivity(intent);

    	} else {
    		Intent intent = new Intent(adapter.activity, MyLocationActivity.class);
  			intent.putExtra("user_id", item.userId);
  			intent.putExtra("user_profile", "yes");
  			adapter.activity.startActivity(intent);
    	}
    	
	}
}
