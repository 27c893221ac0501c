/*
 * Handles the outcome of a thank request started by ThankClickListener5. Success calls
 * StoreActivity.updateThank, and failure shows a toast chosen by the message.
 */
package com.zenvomex.mobileapp;

import android.content.Context;
import android.widget.Toast;

final class ThankTask4 extends ThankTask5 {
	final ThankClickListener5 parent;
	
	ThankTask4(ThankClickListener5 parent, Context context) {
		super(context);
		this.parent = parent;
	}
	
	@Override
	protected final void onSuccess() {
		parent.activity.updateThank();
	}
	
	@Override
	protected final void onFailure(String message) {
		// A message of "already", in any letter case, gets the already-thanked text; every other
		// message gets a generic toast.
		if (message.equalsIgnoreCase("already")) {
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
