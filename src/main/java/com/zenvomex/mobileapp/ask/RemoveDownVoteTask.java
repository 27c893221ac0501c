/*
 * Completes removing a down-vote. A received count is stored, the state returns to 0 and the count
 * and vote images are redrawn. On an error the state goes back to 2, where it was before the
 * click, and the message is toasted.
 */
package com.zenvomex.mobileapp.ask;

import android.content.Context;
import android.widget.Toast;

final class RemoveDownVoteTask extends ValidationTask
{

	final DownVoteClickListener clickListener;

	RemoveDownVoteTask(DownVoteClickListener downvoteclicklistener, Context context)
	{
		super(context);
		clickListener = downvoteclicklistener;
	}

	protected final void onValidationError(String s)
	{
		clickListener.responseActivity.ans_validationType = 2;
		Toast.makeText(clickListener.responseActivity, s, Toast.LENGTH_LONG).show();
	}

	protected final void onVoteCountReceived(int i)
	{
		clickListener.responseActivity.ans_upVoteCount = i;
		clickListener.responseActivity.ans_validationType = 0;
		clickListener.responseActivity.setUpVoteCount(clickListener.responseActivity.ans_upVoteCount);
		clickListener.responseActivity.setVoteImages(clickListener.responseActivity.ans_validationType);
	}
}
