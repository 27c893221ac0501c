/*
 * Handles a tap on a campaign's interest area. Checks run in order: login first, then existing
 * interest, then whether the offer is the user's own. Only when all pass is an InterestTask
 * started with the campaign id. PostDetailsLoader attaches this listener only for campaign posts,
 * after setting campaignId and isInterested.
 */
package com.zenvomex.mobileapp;

import android.view.View;
import android.widget.Toast;

final class InterestClickListener implements android.view.View.OnClickListener
{

	final PostDetailsLoader loader;

	InterestClickListener(PostDetailsLoader postdetailsloader)
	{
		loader = postdetailsloader;
		
	}

	@Override
	public final void onClick(View view)
	{
		// A currentUserId of 0 is treated as not logged in, so the login dialog is shown instead
		// of any request.
		if (loader.postActivity.currentUserId == 0)
			loader.postActivity.getLoginDialog();
		else
		if (loader.postActivity.isInterested)
		{
			Toast.makeText(loader.postActivity, "You have already shown interest on this offer", Toast.LENGTH_LONG).show();
		} else
		if (loader.postActivity.userId == loader.postActivity.currentUserId)
		{
			Toast.makeText(loader.postActivity, "You cannot show interest on your own offer", Toast.LENGTH_LONG).show();
			return;
		} else
		{
			InterestTask interesttask = new InterestTask(this, loader.postActivity);
			String as[] = new String[1];
			// The campaign id is passed as a string because the task takes String parameters; for
			// example, 42 becomes "42".
			as[0] = (new StringBuilder()).append("").append(loader.postActivity.campaignId).toString();
			interesttask.execute(as);
		}
	}
}
