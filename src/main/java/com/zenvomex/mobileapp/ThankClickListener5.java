/*
 * Sends a thank for this store through ThankTask4. A current user id of 0 opens the login dialog
 * instead. An isThanked value of 1 only shows a toast, and any other value sends the store id with
 * "14".
 */
package com.zenvomex.mobileapp;

import android.view.View;
import android.widget.Toast;

final class ThankClickListener5 implements View.OnClickListener {
	final StoreActivity activity;
	
	ThankClickListener5(StoreActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View view) {
		if (activity.currentUserId == 0) {
			activity.getLoginDialog();
			return;
		} else {
			if (activity.isThanked != 1) {
				ThankTask4 thankTask = new ThankTask4(this,
						activity);
				String params[] = new String[2];
				params[0] = activity.store_id + "";
				params[1] = "14";
				thankTask.execute(params);
				return;
			}
			Toast.makeText(
					activity,
					"You have already shown your gratitude for this post",
					Toast.LENGTH_LONG).show();
		}
	}

}
