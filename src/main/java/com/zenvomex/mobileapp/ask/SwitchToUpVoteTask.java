/*
 * Completes a switch from a down-vote to an up-vote. A received count is stored with state 1, and
 * the count and vote images are redrawn. On an error the state returns to 2, where it was before
 * the click, and the message is toasted.
 */
package com.zenvomex.mobileapp.ask;

import android.content.Context;
import android.widget.Toast;

final class SwitchToUpVoteTask extends ValidationTask
{

	final UpVoteClickListener clickListener;

	SwitchToUpVoteTask(UpVoteClickListener upvoteclicklistener, Context context)
	{
		super(context);
		clickListener = upvoteclicklistener;
	}

	protected final void onValidationError(String s)
	{
		clickListener.responseActivity.ans_validationType = 2;
		Toast.makeText(clickListener.responseActivity, s, Toast.LENGTH_LONG).show();
	}

	protected final void onVoteCountReceived(int i)
	{
		clickListener.responseActivity.ans_upVoteCount = i;
		clickListener.responseActivity.ans_validationType = 1;
		clickListener.responseActivity.setUpVoteCount(clickListener.responseActivity.ans_upVoteCount);
		clickListener.responseActivity.setVoteImages(clickListener.responseActivity.ans_validationType);
	}
}
