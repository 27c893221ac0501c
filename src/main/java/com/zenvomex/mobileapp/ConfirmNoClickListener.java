/*
 * Dismisses the market-deletion dialog shown by DeleteConfirmTask when "no" is pressed. The
 * dismiss listener that task attaches then clears the deleting flag.
 */
package com.zenvomex.mobileapp;

import android.app.Dialog;
import android.view.View;

final class ConfirmNoClickListener implements View.OnClickListener {
	final DeleteConfirmTask parent;
	private final Dialog dialog;

	@Override
	public final void onClick(final View view) {
		dialog.dismiss();
	}

	ConfirmNoClickListener(final DeleteConfirmTask parent,
			final Dialog dialog) {
		this.parent = parent;
		this.dialog = dialog;
	}
}
