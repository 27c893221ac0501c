/*
 * Reports the result of a thank request to the post screen. Success calls the activity's
 * updateThank, a failure result of already, in any letter case, gets the same message as the check
 * in ThankClickListener3, and any other result gets a generic error.
 */
package com.zenvomex.mobileapp;

import android.content.Context;
import android.widget.Toast;

final class ThankTask2 extends ThankTask5 {

	final ThankClickListener3 parent;
	
	ThankTask2(ThankClickListener3 parent, Context ctx) {
		super(ctx);
		this.parent = parent;
	}

	@Override
	protected final void onSuccess() {
		parent.activity.updateThank();		
	}

	@Override
	protected final void onFailure(String result) {
		if (result.equalsIgnoreCase("already")) {
			Toast.makeText(parent.activity,
					"You have already shown your gratitude for this post",
					Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(parent.activity,
					"Some problem has occured. Please try later",
					Toast.LENGTH_LONG).show();
		}
	}
}
