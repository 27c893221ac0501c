/*
 * Handles the up-vote button from ans_validationType: 0 adds an up-vote with "1", 1 removes it
 * with "0", and 2 switches from a down-vote with "1". Each goes through its own task along with
 * the response id. Signed-out users (id 0) see the login dialog, and authors are told they cannot
 * vote on their own response.
 */
package com.zenvomex.mobileapp.ask;

import android.view.View;
import android.widget.Toast;

final class UpVoteClickListener implements android.view.View.OnClickListener
{

	final ResponseActivity responseActivity;

	UpVoteClickListener(ResponseActivity responseactivity)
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
			// -1 marks a request in flight, and no branch handles it, so clicks are ignored until
			// a task sets 0, 1 or 2.
			responseActivity.ans_validationType = -1;
			(new AddUpVoteTask(this, responseActivity)).execute(new String[] {
				"1", (new StringBuilder(String.valueOf(responseActivity.response_id))).toString()
			});
		} else
		if(responseActivity.ans_validationType == 1)
		{
			responseActivity.ans_validationType = -1;
			(new RemoveUpVoteTask(this, responseActivity)).execute(new String[] {
				"0", (new StringBuilder(String.valueOf(responseActivity.response_id))).toString()
			});
		} else
		if(responseActivity.ans_validationType == 2)
		{
			responseActivity.ans_validationType = -1;
			(new SwitchToUpVoteTask(this, responseActivity)).execute(new String[] {
				"1", (new StringBuilder(String.valueOf(responseActivity.response_id))).toString()
			});
		}
	}
}
