package com.zenvomex.mobileapp.adapters;

import android.app.Dialog;
import android.view.View;

import com.zenvomex.mobileapp.UserActivityItem;

/**
 * On "yes", starts the second delete request for the item at position.
 */
final class ConfirmYesClickListener implements View.OnClickListener
{
	final ConfirmResponseTask parent;
	private final int position;
	private final Dialog dialog;
	private final View view;
	
	ConfirmYesClickListener(final ConfirmResponseTask parent, final int position, final Dialog dialog, final View view)
	{
		this.parent = parent;
		this.position = position;
		this.dialog = dialog;
		this.view = view;
	}
	
	@Override
	public final void onClick(final View v)
	{
		// Arguments are entryId, actionId and "2", in that order. The item is looked up at
		// click time, so position must still point to the same row.
		new DeleteDependentTask(this, parent.parent.owner.adapter.activity, position, dialog, view).execute(String.valueOf(((UserActivityItem) (parent.parent.owner.adapter.values.get(position))).entryId),
				String.valueOf(((UserActivityItem) (parent.parent.owner.adapter.values.get(position))).actionId),
				"2");
	}
}
