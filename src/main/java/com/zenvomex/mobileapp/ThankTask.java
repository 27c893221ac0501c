/*
 * Reacts to the outcome of a thank request. Success calls updateThank on the post activity.
 * Failure shows a toast chosen by the error text.
 */
package com.zenvomex.mobileapp;

import android.content.Context;
import android.widget.Toast;

final class ThankTask extends ThankTask5 {
	final ThankClickListener2 listener;
	
	ThankTask(ThankClickListener2 thankclicklistener2, Context context)
    {
		super(context);
		listener = thankclicklistener2;
    }
	
	@Override
	protected final void onSuccess() {
		listener.activity.updateThank();
	}
	
	@Override
	protected final void onFailure(String error) {
		// An "already" error in any letter case gets the same message as the local check in
		// ThankClickListener2; any other error gets a generic one.
		if (error.equalsIgnoreCase("already")) {
            Toast.makeText(
            		listener.activity,
                    "You have already shown your gratitude for this post",
                    Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(listener.activity,
                    "Some problem has occured. Please try later",
                    Toast.LENGTH_LONG).show();
        }
	}
}
