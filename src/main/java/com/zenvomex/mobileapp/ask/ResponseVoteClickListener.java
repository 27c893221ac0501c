/*
 * Handles a tap on a response's vote control. It asks for login when no user is signed in and
 * refuses a vote on the user's own response. Otherwise it starts the vote task that matches the
 * response's current validationType.
 */
package com.zenvomex.mobileapp.ask;

import android.view.View;
import android.widget.Toast;

final class ResponseVoteClickListener implements View.OnClickListener {
	final AskResponsesAdapter adapter;
	
	ResponseVoteClickListener(AskResponsesAdapter a){
		adapter = a;
	}
	
	@Override
    public final void onClick(View v){
		if(adapter.currentUserId == 0){
			adapter.getLoginDialog();
		}
		else{
			// The list position is one higher than the index in values, e.g. position 3 reads
			// values[2].
			int pos = adapter.myList.getPositionForView((View)v.getParent());
			final AskResponse res = (AskResponse) adapter.values.get(pos - 1);
			
			if(res.userId == adapter.currentUserId)//user voting on his own response
            {
                Toast.makeText(adapter.activity, "You cannot vote on your own response", Toast.LENGTH_LONG).show();
            }
            else
            {
                // validationType 0 starts an up-vote, 1 a reversal and 2 a cancel. Setting -1
                // first means further taps match no branch until the task's callback sets a new
                // state.
                if(res.validationType == 0)
                {
                    res.validationType = -1;
                    new VoteUpTask(this, adapter.activity, res).execute(new String[]{"2",  res.responseId+""});
                }
                else if (res.validationType == 1)
                {
                    res.validationType = -1;
                    new VoteReverseTask(this, adapter.activity, res).execute(new String[]{"2",  res.responseId+""});
                }
                else if(res.validationType == 2)
                {
                    res.validationType = -1;
                    new VoteCancelTask(this, adapter.activity, res).execute(new String[]{"0",  res.responseId+""});
                }
            }
		}
	}

}
