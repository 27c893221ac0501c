/*
 * On "yes" in the market-deletion dialog, starts a DeleteRequestTask with the market id and fixed
 * arguments. The task gets the dialog so it can dismiss it when the request ends.
 */
package com.zenvomex.mobileapp;

import android.app.Dialog;
import android.view.View;

final class ConfirmYesClickListener implements View.OnClickListener {
	final DeleteConfirmTask parent;
	private final Dialog dialog;

	@Override
	public final void onClick(final View view) {
		new DeleteRequestTask(this, parent.parent.activity,
				dialog).execute(
				Integer.toString(parent.parent.activity.market_id),
				"17", "2");
	}

	ConfirmYesClickListener(final DeleteConfirmTask parent,
			final Dialog dialog) {
		this.parent = parent;
		this.dialog = dialog;
	}
}
