/*
 * A user with currentUserId 0, meaning logged out, gets the login dialog. Otherwise it opens
 * EndorseActivity with "type" set to 2 and "entry_id" set to the market id.
 */
package com.zenvomex.mobileapp;

import android.content.Intent;
import android.view.View;

final class EndorseClickListener implements View.OnClickListener {
	final MarketActivity activity;

	@Override
	public final void onClick(final View view) {
		if(activity.currentUserId == 0) {
			activity.getLoginDialog();
		} else {
    	Intent specifyBrandIntent = new Intent(activity, EndorseActivity.class);
    	specifyBrandIntent.putExtra("type", 2);
    	specifyBrandIntent.putExtra("entry_id", activity.market_id);
    	activity.startActivity(specifyBrandIntent);
		}
	}

	EndorseClickListener(final MarketActivity activity) {
		this.activity = activity;
	}
}
