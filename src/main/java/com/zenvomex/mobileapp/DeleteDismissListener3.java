/*
 * Clears SaleActivity's deleting flag whenever the confirmation dialog closes, so
 * SaleDeleteClickListener accepts another delete tap.
 */
package com.zenvomex.mobileapp;

import android.content.DialogInterface;

final class DeleteDismissListener3 implements DialogInterface.OnDismissListener {

	final DeleteConfirmTask2 parent;

	DeleteDismissListener3(DeleteConfirmTask2 parent) {
		this.parent = parent;
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {

		this.parent.parent.activity.deleting = false;
	}
}
