/*
 * Opens the profile of the commenter in one comment row. With a known location, it goes straight
 * to UserProfileActivity with the coordinates and the user id. Otherwise it opens
 * MyLocationActivity with the user id and user_profile set to "yes".
 */
package com.zenvomex.mobileapp;

import android.content.Intent;
import android.view.View;

final class UserProfileClickListener6 implements View.OnClickListener
{
    /**
     * Row index into commentUserIds, fixed when the listener is built.
     */
    private final int position;
    final ProductActivity activity;
    UserProfileClickListener6(final ProductActivity a, final int p )
    {
        activity = a;
        position = p;
    }

    @Override
    public final void onClick(final View v)
    {
        // Any exception while building or starting the intent is discarded, and the click then has
        // no effect.
        try
        {
            // Both coordinates must be non-zero; a latitude of exactly 0 alone is enough to send
            // the user to the location screen.
            if( LocationService.curLat != 0 && LocationService.curLng != 0 )
            {
                final Intent user_profile_intent = new Intent(activity,UserProfileActivity.class);
                user_profile_intent.putExtra("user_lat", LocationService.curLat);
                user_profile_intent.putExtra("user_lng", LocationService.curLng);
                user_profile_intent.putExtra("user_id", activity.commentUserIds[position]);
                activity.startActivity(user_profile_intent);
            }
            else
            {
                final Intent location_intent = new Intent(activity,MyLocationActivity.class);
                location_intent.putExtra("user_id", activity.commentUserIds[position]);
                location_intent.putExtra("user_profile", "yes");
                activity.startActivity(location_intent);
            }
        }
        catch( Exception e )
        {
        }
    }
}
