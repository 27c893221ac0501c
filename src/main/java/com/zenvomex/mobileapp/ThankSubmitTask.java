/*
 * Reports the outcome of a thank request. Success refreshes the activity through updateThank.
 * Failure shows the already-thanked message when the response is "already" (ignoring case), or a
 * general error otherwise.
 */
package com.zenvomex.mobileapp;

import android.content.Context;
import android.widget.Toast;

final class ThankSubmitTask extends ThankTask5 {

	final SaleThankClickListener parent;

	ThankSubmitTask(SaleThankClickListener parent, Context context) {
		super(context);
		this.parent = parent;
	}

	@Override
	protected final void onSuccess() {

		this.parent.activity.updateThank();
	}

	@Override
	protected final void onFailure(String response) {

		if (response.equalsIgnoreCase("already"))
			Toast.makeText(this.parent.activity,
					"You have already shown your gratitude for this post",
					Toast.LENGTH_LONG).show();
		else
			Toast.makeText(this.parent.activity,
					"Some problem has occured. Please try later",
					Toast.LENGTH_LONG).show();
	}
	
}
