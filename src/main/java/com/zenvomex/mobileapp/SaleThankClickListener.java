/*
 * Sends a thank for the current sale through ThankSubmitTask. Guests are asked to log in first,
 * and a toast replaces the request when isThanked is already 1.
 */
package com.zenvomex.mobileapp;

import android.view.View;
import android.widget.Toast;

final class SaleThankClickListener implements View.OnClickListener {
	
	final SaleActivity activity;

	SaleThankClickListener(SaleActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {

		if (this.activity.currentUserId == 0)
			this.activity.getLoginDialog();

		else if (this.activity.isThanked != 1)

			new ThankSubmitTask(this,
					this.activity).execute(new String[] { ""
					+ this.activity.sale_id, "21" });

		else
			Toast.makeText(this.activity,
					"You have already shown your gratitude for this post",
					Toast.LENGTH_LONG).show();
	}
	
}
