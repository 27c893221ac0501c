/*
 * Clears StoreActivity's deleting flag whenever the delete-store confirmation dialog closes, so
 * the delete button can start a new request.
 */
package com.zenvomex.mobileapp;

import android.content.DialogInterface;

final class DeleteDismissListener4 implements DialogInterface.OnDismissListener {
	final DeleteStoreTask parent;
	
	DeleteDismissListener4(DeleteStoreTask parent) {
		this.parent = parent;
	}
	
	@Override
	public final void onDismiss(DialogInterface arg0) {
		parent.parent.activity.deleting = false;
	}
}
