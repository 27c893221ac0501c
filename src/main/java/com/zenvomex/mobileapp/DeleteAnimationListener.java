/*
 * Finishes a row deletion in UserActivitiesActivity once its animation ends. It removes deletedRow
 * from the adapter, then drops every row whose entryId and actionId match a pair in the static
 * items array. Finally it clears items and refreshes the list.
 */
package com.zenvomex.mobileapp;

import android.view.animation.Animation;

final class DeleteAnimationListener implements Animation.AnimationListener
{
	final UserActivitiesActivity activity;

	DeleteAnimationListener(UserActivitiesActivity useractivitiesactivity)
	{
		super();
		activity = useractivitiesactivity;
	}

	public final void onAnimationStart(Animation animation)
	{
	}

	public final void onAnimationRepeat(Animation animation)
	{
	}

	public final void onAnimationEnd(Animation animation)
	{
		activity.activitiesAdapter.values.remove(UserActivitiesActivity.deletedRow);
		if(UserActivitiesActivity.items != null)
		{
			for(int i = 0; i < activity.activitiesAdapter.values.size(); i++)
			{
				for(int j = 0; j < UserActivitiesActivity.items.length; j++)
					if(activity.activitiesAdapter.values.get(i).entryId == UserActivitiesActivity.items[j][0] && activity.activitiesAdapter.values.get(i).actionId == UserActivitiesActivity.items[j][1])
					{
						// i-- makes the loop check the same index again, because the next row
						// shifts into it after the removal.
						activity.activitiesAdapter.values.remove(i--);
						break;
					}

			}

		}
		UserActivitiesActivity.items = null;
		activity.activitiesAdapter.notifyDataSetChanged();
	}
}
