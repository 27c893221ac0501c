/*
 * Starts a store deletion through DeleteStoreTask.
 */
package com.zenvomex.mobileapp;

import android.view.View;

final class DeleteStoreClickListener implements View.OnClickListener {
	final StoreActivity activity;
	
	DeleteStoreClickListener(StoreActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View view) {
		// The deleting flag blocks repeat clicks while a request or its dialog is open.
		// DeleteStoreTask.onNoResponse or DeleteDismissListener4 resets it.
		if (!activity.deleting) {
			activity.deleting = true;
			DeleteStoreTask deleteStoreTask = new DeleteStoreTask(this,
					activity);
			String params[] = new String[3];
			params[0] = activity.store_id + "";
			params[1] = "14";
			params[2] = "1";
			deleteStoreTask.execute(params);
		}
	}
}
