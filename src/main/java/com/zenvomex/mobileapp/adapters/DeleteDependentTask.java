/*
 * Runs the base entry-point delete request after the user confirms. It records the rows this
 * deletion covers in static fields of UserActivitiesActivity and starts the adapter's animation on
 * the row. Either outcome first resets the row's deletable flag to 1 and closes the dialog.
 */
package com.zenvomex.mobileapp.adapters;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.zenvomex.mobileapp.DeleteEntryPointTask;
import com.zenvomex.mobileapp.UserActivitiesActivity;
import com.zenvomex.mobileapp.UserActivityItem;

import org.json.JSONObject;

final class DeleteDependentTask extends DeleteEntryPointTask
{
	final ConfirmYesClickListener parent;
	private final int position;
	private final Dialog dialog;
	private final View view;
	
	DeleteDependentTask(final ConfirmYesClickListener parent, final Context c, final int position, final Dialog dialog, final View view)
	{
		super(c);
		this.parent = parent;
		this.position = position;
		this.dialog = dialog;
		this.view = view;
	}

	@Override
	protected final void onResponse(final String response)
	{
		((UserActivityItem) (parent.parent.parent.owner.adapter.values.get(position))).deletable = 1;
		dialog.dismiss();
		// The position is stored before parsing, so it is set even when the response cannot be
		// parsed.
		UserActivitiesActivity.deletedRow = position;
		// Any parse failure, such as a missing dependent array or a part that is not a number,
		// skips the rest silently, and the row is not animated.
		try
		{
			final JSONObject json = new JSONObject(response);
			final int length = json.getJSONArray("dependent").length();
			// One extra slot at the end holds the confirmed item itself, after all the dependents.
			UserActivitiesActivity.items= new int[length + 1][2];
			
			String[] splitArray;
			
			for(int i = 0; i < length; i++)
			{
				// Each dependent is split on underscores, and the second part goes to column 0 and
				// the first to column 1. Example: "7_42" gives {42, 7}.
				splitArray = json.getJSONArray("dependent").getString(i).split("_");
				UserActivitiesActivity.items[i][0] = Integer.parseInt(splitArray[1]);
				UserActivitiesActivity.items[i][1] = Integer.parseInt(splitArray[0]);
			}
			
			UserActivitiesActivity.items[length][0] = ((UserActivityItem) (parent.parent.parent.owner.adapter.values.get(position))).entryId;
			UserActivitiesActivity.items[length][1] = ((UserActivityItem) (parent.parent.parent.owner.adapter.values.get(position))).actionId;
			((View) view.getParent()).startAnimation(parent.parent.parent.owner.adapter.animation);
		}
		catch (Exception ex)
		{
			
		}
	}

	@Override
	protected final void onNoResponse()
	{
		((UserActivityItem) (parent.parent.parent.owner.adapter.values.get(position))).deletable = 1;
		dialog.dismiss();
	}
}
