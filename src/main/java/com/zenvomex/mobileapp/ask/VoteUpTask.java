/*
 * Completes an up-vote started by ResponseVoteClickListener. On error the response returns to
 * state 0 and a toast shows the message. On success it stores the new vote count, moves to state 2
 * and redraws the list.
 */
package com.zenvomex.mobileapp.ask;

import android.content.Context;
import android.widget.Toast;

final class VoteUpTask extends ValidationTask{

	private final AskResponse response;
	final ResponseVoteClickListener listener;
	
	VoteUpTask(ResponseVoteClickListener l, Context c, AskResponse res){
		super(c);
		listener = l;
		response = res;
	}
	
	@Override
	protected final void onValidationError(String error) {
        response.validationType = 0;
        Toast.makeText(listener.adapter.activity, error, Toast.LENGTH_LONG).show();
    }
	
	@Override
    protected final void onVoteCountReceived(int votes){
		response.voteCount = votes;
        response.validationType = 2;
        listener.adapter.notifyDataSetChanged();
    }
}
