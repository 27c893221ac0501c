/*
 * Reacts to the outcome of the thank request for the product screen. Success calls updateThank on
 * the activity. A failure reply of "already", in any case, gets the already-thanked message, and
 * any other reply gets a generic error toast.
 */
package com.zenvomex.mobileapp;

import android.content.Context;
import android.widget.Toast;

final class ThankTask3 extends ThankTask5
{
    final ThankClickListener4 outer;
    ThankTask3(final ThankClickListener4 tt4, final Context context)
    {
        super(context);
        outer = tt4;
    }

    @Override
    protected final void onSuccess()
    {
        outer.activity.updateThank();
    }

    @Override
    protected final void onFailure(final String response)
    {
        if( response.equalsIgnoreCase("already") )
            Toast.makeText(outer.activity, "You have already shown your gratitude for this post", Toast.LENGTH_LONG).show();
        else
            Toast.makeText(outer.activity, "Some problem has occured. Please try later", Toast.LENGTH_LONG).show();
    }
}
