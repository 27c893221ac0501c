/*
 * Handles the yes button of the product-delete dialog by starting DismissDialogTask with the
 * product id, "13" and "2", and hands it the dialog rather than closing it here.
 */
package com.zenvomex.mobileapp;

import android.app.Dialog;
import android.view.View;

final class ConfirmDeleteProductListener implements View.OnClickListener
{
	final DeleteProductTask parent;
	private final Dialog dialog;
	ConfirmDeleteProductListener(DeleteProductTask parent, Dialog dialog)
	{
		this.parent = parent;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v)
	{
		new DismissDialogTask(this, parent.parent.activity, dialog).execute(parent.parent.activity.product_id + "", "13", "2");
	}
}
