/*
 * Dismisses the adapter's shared delete dialog on cancel, reaching that adapter through the owning
 * IncompleteDeleteClickListener.
 */
package com.zenvomex.mobileapp.adapters;

import android.view.View;

final class  DeleteCancelClickListener implements View.OnClickListener {

	final IncompleteDeleteClickListener owner;

	DeleteCancelClickListener(IncompleteDeleteClickListener owner) {
		this.owner = owner;
		
	}

	@Override
	public final void onClick(View v) {
		owner.adapter.dialog.dismiss();
		
	}
}
