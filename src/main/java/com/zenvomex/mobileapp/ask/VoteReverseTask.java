/*
 * Completes a vote reversal started by ResponseVoteClickListener. On error the response returns to
 * state 1 and a toast shows the message. On success it takes the new vote count, moves to state 2
 * and the list is redrawn.
 */
package com.zenvomex.mobileapp.ask;

import android.content.Context;
import android.widget.Toast;

final class VoteReverseTask extends ValidationTask {
	
	final ResponseVoteClickListener listener;
	private final AskResponse response;
	
	VoteReverseTask(ResponseVoteClickListener l, Context c, AskResponse res){
		super(c);
		listener = l;
		response = res;
	}
	
	@Override
    protected final void onValidationError(String error) {
        response.validationType = 1;
        Toast.makeText(listener.adapter.activity, error, Toast.LENGTH_LONG).show();
    }
	
	@Override
	protected final void onVoteCountReceived(int votes){
        response.voteCount = votes;
        response.validationType = 2;
        listener.adapter.notifyDataSetChanged();
    }
}
