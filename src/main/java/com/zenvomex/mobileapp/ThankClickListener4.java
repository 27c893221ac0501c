/*
 * Handles the thank button. A logged-out viewer gets the login dialog. A viewer who has not
 * thanked yet starts ThankTask3 with the product id and the fixed value "13". Anyone else gets an
 * already-thanked toast.
 */
package com.zenvomex.mobileapp;

import android.view.View;
import android.widget.Toast;

final class ThankClickListener4  implements View.OnClickListener
{
    final ProductActivity activity;
    ThankClickListener4( final ProductActivity a )
    {
        activity = a;
    }

    @Override
    public final void onClick(final View v)
    {
        // A currentUserId of 0 is treated as not logged in.
        if( activity.currentUserId == 0 )
            activity.getLoginDialog();
        else if( activity.isThanked != 1 )
        {
            final ThankTask3 thanking = new ThankTask3(this,activity);
            final String[] args2 = new String[2];
            args2[0] = "" + activity.product_id;
            args2[1] = "13";
            thanking.execute(args2);
        }
        else
            Toast.makeText(activity, "You have already shown your gratitude for this post", Toast.LENGTH_LONG).show();
    }
}
