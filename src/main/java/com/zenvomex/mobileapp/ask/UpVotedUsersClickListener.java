/*
 * Opens UsersListActivity with ans_upVotedUsersList as its "url" extra, but only when
 * ans_upVoteCount is above zero, so a response with no up-votes ignores the click.
 */
package com.zenvomex.mobileapp.ask;

import android.content.Intent;
import android.view.View;

import com.zenvomex.mobileapp.UsersListActivity;

final class UpVotedUsersClickListener implements android.view.View.OnClickListener
{

	final ResponseActivity responseActivity;

	UpVotedUsersClickListener(ResponseActivity responseactivity)
	{
		super();
		responseActivity = responseactivity;
	}

	public final void onClick(View view)
	{
		if(responseActivity.ans_upVoteCount > 0)
		{
			Intent intent = new Intent(responseActivity, UsersListActivity.class);
			intent.putExtra("url", responseActivity.ans_upVotedUsersList);
			responseActivity.startActivity(intent);
		}
	}
}
