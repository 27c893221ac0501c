/*
 * Handles the down-vote button as a state machine on ans_validationType: 0 adds a down-vote, 1
 * switches to one, and 2 removes it, each through its own task. The first argument is "2" for
 * adding or switching and "0" for removing. Signed-out users get the login dialog, and authors
 * cannot vote on their own response.
 */
package com.zenvomex.mobileapp.ask;

import android.view.View;
import android.widget.Toast;

final class DownVoteClickListener implements android.view.View.OnClickListener
{

	final ResponseActivity responseActivity;

	DownVoteClickListener(ResponseActivity responseactivity)
	{
		super();
		responseActivity = responseactivity;
	}

	public final void onClick(View view)
	{
		if(responseActivity.currentUserId == 0)
		{
			responseActivity.getLoginDialog();
		} else
		if(responseActivity.ans_userId == responseActivity.currentUserId)
			Toast.makeText(responseActivity, "You cannot vote on your own response", Toast.LENGTH_LONG).show();
		else
		if(responseActivity.ans_validationType == 0)
		{
			// The state is set to -1 before each request, so further clicks match no branch until
			// the task sets a final state.
			responseActivity.ans_validationType = -1;
			(new AddDownVoteTask(this, responseActivity)).execute(new String[] {
				"2", (new StringBuilder(String.valueOf(responseActivity.response_id))).toString()
			});
		} else
		if(responseActivity.ans_validationType == 1)
		{
			responseActivity.ans_validationType = -1;
			(new SwitchToDownVoteTask(this, responseActivity)).execute(new String[] {
				"2", (new StringBuilder(String.valueOf(responseActivity.response_id))).toString()
			});
		} else
		if(responseActivity.ans_validationType == 2)
		{
			responseActivity.ans_validationType = -1;
			(new RemoveDownVoteTask(this, responseActivity)).execute(new String[] {
				"0", (new StringBuilder(String.valueOf(responseActivity.response_id))).toString()
			});
		}
	}
}
