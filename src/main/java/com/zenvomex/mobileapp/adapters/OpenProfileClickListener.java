/*
 * Opens the profile of a comment's author when the comment row is tapped. With no known location
 * it goes to MyLocationActivity, with user_profile set to yes. Otherwise it opens
 * UserProfileActivity with the current coordinates. Any failure is logged and the tap has no
 * effect.
 */
package com.zenvomex.mobileapp.adapters;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.zenvomex.mobileapp.Comments;
import com.zenvomex.mobileapp.LocationService;
import com.zenvomex.mobileapp.MyLocationActivity;
import com.zenvomex.mobileapp.UserProfileActivity;

final class OpenProfileClickListener implements View.OnClickListener
{
	final CommentsAdapter adapter;

	OpenProfileClickListener(final CommentsAdapter adapter)
	{
		this.adapter = adapter;
	}

	@Override
	public final void onClick(final View v)
	{
		final int position = adapter.myList.getPositionForView((View) v.getParent());
		
		try
		{
			// Either coordinate at exactly 0.0 counts as no location, so a real position on the
			// equator or the prime meridian also takes this path.
			if(LocationService.curLat == 0.0 || LocationService.curLng == 0.0)
			{
				final Intent i = new Intent(adapter.activity, MyLocationActivity.class);
				i.putExtra("user_id", ((Comments) adapter.values.get(position)).userId);
				i.putExtra("user_profile", "yes");
				adapter.activity.startActivity(i);
			}
			else
			{
				final Intent i = new Intent(adapter.activity, UserProfileActivity.class);
				i.putExtra("user_id", ((Comments) adapter.values.get(position)).userId);
				i.putExtra("user_lat", LocationService.curLat);
				i.putExtra("user_lng", LocationService.curLng);
				adapter.activity.startActivity(i);
			}
		}
		catch(Exception ex)
		{
			Log.e("OpenProfileClickListener", "Could not open the comment author's profile", ex);
		}
	}
}
