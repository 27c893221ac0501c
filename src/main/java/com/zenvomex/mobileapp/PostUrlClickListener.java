/*
 * Opens the first top-price listing. A type of "post", compared case-insensitively, goes to
 * PostActivity and any other type goes to OnlinePostActivity, with the listing URL passed as the
 * "url" extra.
 */
package com.zenvomex.mobileapp;

import android.content.Intent;
import android.view.View;

final class PostUrlClickListener implements View.OnClickListener
{
    final ProductActivity activity;
    PostUrlClickListener( final ProductActivity a )
    {
        activity = a;
    }

    @Override
    public final void onClick(final View v)
    {
        // Both slots are filled by ProductDetailsTask; until they are set, the click does nothing.
        if( activity.postUrl[0] != null && activity.postType[0] != null )
        {
            final Intent pintent;
            if( activity.postType[0].equalsIgnoreCase("post") )
                pintent = new Intent(activity, PostActivity.class);
            else
                pintent = new Intent(activity, OnlinePostActivity.class);
            pintent.putExtra("url", activity.postUrl[0]);
            activity.startActivity(pintent);
        }
    }
}
