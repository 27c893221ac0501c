/*
 * Closes an open plus menu, with its closing animation, on any touch.
 */
package com.zenvomex.mobileapp;

import android.view.MotionEvent;
import android.view.View;

final class PlusMenuTouchListener implements View.OnTouchListener
{

	final FeedActivity activity;
	
	PlusMenuTouchListener(FeedActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final boolean onTouch(View v, MotionEvent e)
	{
		if (activity.plusMenu.getVisibility() == View.VISIBLE)
		{
			activity.plusImage.setAnimation(FeedActivity.animatePlus(true));
			activity.plusMenu.setVisibility(View.GONE);
		}
		// Returning false lets the touch continue to the view's normal handling.
		return false;
	}

}
