/*
 * Clears MarketActivity's deleting flag however the confirmation dialog closes, so
 * DeleteClickListener can start a new confirmation.
 */
package com.zenvomex.mobileapp;

import android.content.DialogInterface;

final class DeleteDismissListener implements DialogInterface.OnDismissListener {
	@Override
	public final void onDismiss(final DialogInterface dialog) {
		parent.parent.activity.deleting = false;
	}

	DeleteDismissListener(final DeleteConfirmTask parent) {
		this.parent = parent;
	}

	final DeleteConfirmTask parent;
}
