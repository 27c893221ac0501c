/*
 * Completes an up-vote added from state 0. When a vote count arrives, it is stored, the state
 * becomes 1 and the count and vote images are redrawn. On an error the state is reset to 0, so the
 * buttons respond again, and the message is toasted.
 */
package com.zenvomex.mobileapp.ask;

import android.content.Context;
import android.widget.Toast;

final class AddUpVoteTask extends ValidationTask
{

	final UpVoteClickListener clickListener;

	AddUpVoteTask(UpVoteClickListener upvoteclicklistener, Context context)
	{
		super(context);
		clickListener = upvoteclicklistener;
	}

	protected final void onValidationError(String s)
	{
		clickListener.responseActivity.ans_validationType = 0;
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
