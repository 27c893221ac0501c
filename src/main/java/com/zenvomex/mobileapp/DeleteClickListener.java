/*
 * Starts the market-deletion flow with DeleteConfirmTask. The activity's deleting flag stops
 * repeated taps from opening a second confirmation while one is still pending.
 */
package com.zenvomex.mobileapp;

import android.view.View;

final class DeleteClickListener implements View.OnClickListener {
	final MarketActivity activity;

	@Override
	public final void onClick(final View view) {
		if(!activity.deleting) {
			activity.deleting = true;
			new DeleteConfirmTask(this, activity).execute(Integer.toString(activity.market_id), "17", "1");
		}
	}

	DeleteClickListener(final MarketActivity activity) {
		this.activity = activity;
	}
}
