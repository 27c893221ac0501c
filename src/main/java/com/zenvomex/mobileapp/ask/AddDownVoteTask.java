/*
 * Completes a down-vote added from state 0. When a vote count arrives, it is stored in
 * ans_upVoteCount, the state becomes 2 and the count and vote images are redrawn. On an error the
 * state goes back to 0, so the buttons accept clicks again, and the message is toasted.
 */
package com.zenvomex.mobileapp.ask;

import android.content.Context;
import android.widget.Toast;

final class AddDownVoteTask extends ValidationTask
{

	final DownVoteClickListener clickListener;

	AddDownVoteTask(DownVoteClickListener downvoteclicklistener, Context context)
	{
		super(context);
		clickListener = downvoteclicklistener;
	}

	protected final void onValidationError(String s)
	{
		clickListener.responseActivity.ans_validationType = 0;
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
