/*
 * Handles the no button of the dependent-delete confirmation: it sets the row's deletable flag
 * back to 1 and closes the dialog without deleting anything.
 */
package com.zenvomex.mobileapp.adapters;

import android.app.Dialog;
import android.view.View;

import com.zenvomex.mobileapp.UserActivityItem;

final class ConfirmNoClickListener implements View.OnClickListener
{
	final ConfirmResponseTask parent;
	private final int position;
	private final Dialog dialog;
	
	ConfirmNoClickListener(final ConfirmResponseTask parent, final int position, final Dialog dialog)
	{
		this.parent = parent;
		this.position = position;
		this.dialog = dialog;
	}
	
	@Override
	public final void onClick(final View v)
	{
		((UserActivityItem) (parent.parent.owner.adapter.values.get(position))).deletable = 1;
		dialog.dismiss();
	}
}
