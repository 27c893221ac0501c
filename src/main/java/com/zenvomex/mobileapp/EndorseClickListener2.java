/*
 * Opens EndorseActivity for this store, passing type 1 and the store id as entry_id. Every click
 * starts the screen without checking any state first.
 */
package com.zenvomex.mobileapp;

import android.content.Intent;
import android.view.View;

final class EndorseClickListener2 implements View.OnClickListener {
	final StoreActivity activity;
	
	EndorseClickListener2(StoreActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		Intent i = new Intent(activity, EndorseActivity.class);
		i.putExtra("type", 1);
		i.putExtra("entry_id", activity.store_id);
		activity.startActivity(i);
	}
}
