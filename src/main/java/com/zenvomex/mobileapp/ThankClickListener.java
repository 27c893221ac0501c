/*
 * Handles the thank button. Logged-out users (currentUserId 0) get the login dialog, and a post
 * already thanked (isThanked 1) gets a toast. Otherwise a ThankRequestTask starts with the market
 * id and a fixed second argument.
 */
package com.zenvomex.mobileapp;

import android.view.View;
import android.widget.Toast;

final class ThankClickListener implements View.OnClickListener {
	final MarketActivity activity;

	@Override
	public final void onClick(final View view) {
		if(activity.currentUserId == 0) {
			activity.getLoginDialog();
		} else if(activity.isThanked != 1) {
    	new ThankRequestTask(this, activity).execute(new String[]{Integer.toString(activity.market_id), "17"});
		} else {
    	Toast.makeText(activity, "You have already shown your gratitude for this post", Toast.LENGTH_LONG).show();		
		}
	}

	ThankClickListener(final MarketActivity activity) {
		this.activity = activity;
	}
}
