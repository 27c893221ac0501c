/*
 * Completes a switch from an up-vote to a down-vote. A received count is stored with state 2, and
 * the count and vote images are redrawn. On an error the state returns to 1, where it was before
 * the click, and the message is toasted.
 */
package com.zenvomex.mobileapp.ask;

import android.content.Context;
import android.widget.Toast;

final class SwitchToDownVoteTask extends ValidationTask
{

	final DownVoteClickListener clickListener;

	SwitchToDownVoteTask(DownVoteClickListener downvoteclicklistener, Context context)
	{
		super(context);
		clickListener = downvoteclicklistener;
	}

	protected final void onValidationError(String s)
	{
		clickListener.responseActivity.ans_validationType = 1;
		Toast.makeText(clickListener.responseActivity, s, Toast.LENGTH_LONG).show();
	}

	protected final void onVoteCountReceived(int i)
	{
		clickListener.responseActivity.ans_upVoteCount = i;
		clickListener.responseActivity.ans_validationType = 2;
		clickListener.responseActivity.setUpVoteCount(clickListener.responseActivity.ans_upVoteCount);
		clickListener.responseActivity.setVoteImages(clickListener.responseActivity.ans_validationType);
	}
}
