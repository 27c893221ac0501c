/*
 * Toggles acceptance of the viewed response, but only for the user who asked the question, by
 * starting an unaccept task when ans_accepted is 1 and an accept task otherwise. Both tasks get
 * the ask id and the response id as strings.
 */
package com.zenvomex.mobileapp.ask;

import android.view.View;

final class AcceptResponseClickListener implements android.view.View.OnClickListener
{
	final ResponseActivity responseActivity;

	AcceptResponseClickListener(ResponseActivity responseactivity)
	{
		super();
		responseActivity = responseactivity;
	}

	public final void onClick(View view)
	{
		if(responseActivity.qsn_user_id == responseActivity.currentUserId)
			if(responseActivity.ans_accepted == 1)
			{
				// ans_accepted is set to -1 while the request runs, and AcceptResponseTask2 sets
				// it to 1 only on success.
				responseActivity.ans_accepted = -1;
				(new UnacceptResponseTask2(responseActivity)).execute(new String[] {
					(new StringBuilder(String.valueOf(responseActivity.ask_id))).toString(), (new StringBuilder(String.valueOf(responseActivity.response_id))).toString()
				});
			} else
			{
				responseActivity.ans_accepted = -1;
				(new AcceptResponseTask2(responseActivity)).execute(new String[] {
					(new StringBuilder(String.valueOf(responseActivity.ask_id))).toString(), (new StringBuilder(String.valueOf(responseActivity.response_id))).toString()
				});
			}
	}
}
