/*
 * Flips the plus menu between visible and gone on each tap and animates the plus icon.
 */
package com.zenvomex.mobileapp;

import android.view.View;

final class PlusMenuToggleListener implements View.OnClickListener
{
	final FeedActivity activity;
	
	PlusMenuToggleListener(FeedActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v)
	{
		// Visibility is read before it changes, so true is passed when the menu is about to close.
		activity.plusImage.setAnimation(FeedActivity.animatePlus(activity.plusMenu.getVisibility() == View.VISIBLE));
		
		// change visibility of menu
		if (activity.plusMenu.getVisibility() == View.VISIBLE)
		{
			activity.plusMenu.setVisibility(View.GONE);
		} else
		{
			activity.plusMenu.setVisibility(View.VISIBLE);
		}
	}
}
