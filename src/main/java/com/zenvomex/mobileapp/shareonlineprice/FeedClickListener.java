/*
 * Leaves the share flow for the feed, choosing the destination from a stored preference and the
 * last known location. When the feed_type flag is false, it opens the feed directly. When the flag
 * is true and both current coordinates are non-zero, it opens the feed with those coordinates.
 * Otherwise it sends the user to the location screen, marked as coming from the feed. Each branch
 * clears the activity stack above the target and finishes the hosting activity.
 */
package com.zenvomex.mobileapp.shareonlineprice;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.zenvomex.mobileapp.FeedActivity;
import com.zenvomex.mobileapp.LocationService;
import com.zenvomex.mobileapp.MyLocationActivity;

final class FeedClickListener
  implements View.OnClickListener
{
  final SocialShareFragment fragment;

  FeedClickListener(SocialShareFragment paramSocialShareFragment)
  {
    fragment = paramSocialShareFragment;
  }

  public final void onClick(View paramView)
  {
    if (!fragment.getSherlockActivity().getSharedPreferences("UserDetails", Context.MODE_PRIVATE).getBoolean("feed_type", false))
    {
      Intent myIntent = new Intent(fragment.getSherlockActivity(), FeedActivity.class);
      myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      fragment.startActivity(myIntent);
      fragment.getSherlockActivity().finish();
    }
    else if ((LocationService.curLat != 0.0D) && (LocationService.curLng != 0.0D))
    {
      Intent myIntent = new Intent(fragment.getSherlockActivity(), FeedActivity.class);
      myIntent.putExtra("current", true);
      myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      myIntent.putExtra("feed_lat", LocationService.curLat);
      myIntent.putExtra("feed_lng", LocationService.curLng);
      fragment.startActivity(myIntent);
      fragment.getSherlockActivity().finish();
    }
    else
    {
      Intent myIntent = new Intent(fragment.getSherlockActivity(), MyLocationActivity.class);
      myIntent.putExtra("feed", "yes");
      myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      fragment.startActivity(myIntent);
      fragment.getSherlockActivity().finish();
    }
  }
}
