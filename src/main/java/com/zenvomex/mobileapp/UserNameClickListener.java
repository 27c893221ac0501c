/*
 * Forwards a tap to MarketActivity's userName view by calling performClick, so both views run the
 * same handler.
 */
package com.zenvomex.mobileapp;

import android.view.View;

final class UserNameClickListener implements View.OnClickListener {

	final MarketActivity marketActivity;

	UserNameClickListener(MarketActivity marketActivity) {
		this.marketActivity = marketActivity;

	}

	@Override
	public final void onClick(View v) {
		marketActivity.userName.performClick();
	}

}
