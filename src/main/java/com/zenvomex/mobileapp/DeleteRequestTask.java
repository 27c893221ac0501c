/*
 * Sends the market deletion request. With a response it dismisses the dialog and finishes
 * MarketActivity; with no response it only dismisses the dialog, and the user stays on the market
 * screen.
 */
package com.zenvomex.mobileapp;

import android.app.Dialog;
import android.content.Context;

final class DeleteRequestTask extends DeleteEntryPointTask {
	@Override
	protected final void onResponse(final String jsonArray) {
		dialog.dismiss();
		listener.parent.parent.activity.finish();
	}

	@Override
	protected final void onNoResponse() {
		dialog.dismiss();
	}

	DeleteRequestTask(final ConfirmYesClickListener listener,
			final Context context, final Dialog dialog) {
		super(context);
		this.listener = listener;
		this.dialog = dialog;
	}

	final ConfirmYesClickListener listener;
	private final Dialog dialog;
}
