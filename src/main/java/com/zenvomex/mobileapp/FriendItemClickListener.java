/*
 * Opens a friend's screen when a row in FriendsListActivity's list is tapped, taking the user id
 * from the adapter's values at the tapped position.
 */
package com.zenvomex.mobileapp;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class FriendItemClickListener implements android.widget.AdapterView.OnItemClickListener
  {
  final FriendsListActivity activity;

  FriendItemClickListener(FriendsListActivity friendslistactivity)
    {
    activity = friendslistactivity;
    }

  public final void onItemClick(AdapterView parent, View view, int position, long id)
    {
    // Any exception, such as a position outside the adapter's values, ends the click with no
    // screen started.
    try
      {
      // check for location
      if (LocationService.curLat != 0 && LocationService.curLng != 0)
        {
        // Reached only when both coordinates are non-zero; the profile screen receives them as
        // user_lat and user_lng.
        Intent localIntent = new Intent(activity, UserProfileActivity.class);
        localIntent.putExtra("user_lat", LocationService.curLat);
        localIntent.putExtra("user_lng", LocationService.curLng);
        localIntent.putExtra("user_id",
                activity.MyFollowersListAdapter.values.get(position).userId);
        activity.startActivity(localIntent);
        }
      else
        {
        // If either coordinate is zero, MyLocationActivity opens instead, with the same user id
        // and user_profile set to "yes".
        Intent localIntent = new Intent(activity, MyLocationActivity.class);
        localIntent
                .putExtra("user_id", activity.MyFollowersListAdapter.values.get(position).userId);
        localIntent.putExtra("user_profile", "yes");
        activity.startActivity(localIntent);
        }
      }
    catch (Exception e)
      {
      }
    }

  }
