/*
 * Reacts to the outcome reported by ThankTask5: success calls MarketActivity.updateThank to
 * refresh the thank state. A failure result equal to "already", ignoring case, shows the
 * already-thanked toast, and any other failure shows a generic message.
 */
package com.zenvomex.mobileapp;

import android.content.Context;
import android.widget.Toast;

final class ThankRequestTask extends ThankTask5 {
	@Override
	protected final void onSuccess() {
		parent.activity.updateThank();
	}

	@Override
	protected final void onFailure(final String result) {
		if(result.equalsIgnoreCase("already")) {
	    	Toast.makeText(parent.activity, "You have already shown your gratitude for this post", Toast.LENGTH_LONG).show();	
		} else {
	    	Toast.makeText(parent.activity, "Some problem has occured. Please try later", Toast.LENGTH_LONG).show();	
		}
	}

	ThankRequestTask(final ThankClickListener parent, final Context context) {
		super(context);
		this.parent = parent;
	}

	final ThankClickListener parent;
}
