/*
 * Completes removing an up-vote. A received count is stored, the state returns to 0 and the count
 * and vote images are redrawn. On an error the state goes back to 1, where it was before the
 * click, and the message is toasted.
 */
package com.zenvomex.mobileapp.ask;

import android.content.Context;
import android.widget.Toast;

final class RemoveUpVoteTask extends ValidationTask
{

	final UpVoteClickListener clickListener;

	RemoveUpVoteTask(UpVoteClickListener upvoteclicklistener, Context context)
	{
		super(context);
		clickListener = upvoteclicklistener;
	}

	protected final void onValidationError(String s)
	{
		clickListener.responseActivity.ans_validationType = 1;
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
