/*
 * Forwards the tap to the activity's userName view, so both views share whatever click handler
 * that view has.
 */
package com.zenvomex.mobileapp;

import android.view.View;

final class SaleUserNameClickListener implements View.OnClickListener {
	
	final SaleActivity activity;

	SaleUserNameClickListener(SaleActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		this.activity.userName.performClick();
	}

}
