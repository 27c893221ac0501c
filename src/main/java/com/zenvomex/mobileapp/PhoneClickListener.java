package com.zenvomex.mobileapp;

import android.view.View;

final class PhoneClickListener implements View.OnClickListener {
	final StoreActivity activity;
	
	PhoneClickListener(StoreActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View view) {
		// Nothing happens when phone_no is null. A comma-free value is dialled directly; several
		// numbers open the context menu.
		if (activity.phone_no != null) {
			String numbers[] = activity.phone_no.split(",");
			if (numbers.length == 1) {
				PhoneCallHelper.call(numbers[0].trim(), activity);
			} else {
			activity.registerForContextMenu(activity.phoneNoAndUrl);
			activity.openContextMenu(activity.phoneNoAndUrl);
			// Unregistering right after opening keeps long presses on the view from showing the
			// menu.
			activity.unregisterForContextMenu(activity.phoneNoAndUrl);
			}
		}
	}
}
