/*
 * Completes a vote cancel started by ResponseVoteClickListener. On error the response returns to
 * state 2 and a toast shows the message. On success it takes the new vote count, moves to state 0
 * and the list is redrawn.
 */
package com.zenvomex.mobileapp.ask;

import android.content.Context;
import android.widget.Toast;

final class VoteCancelTask extends ValidationTask {
	final ResponseVoteClickListener listener;
	private final AskResponse response;
	
	VoteCancelTask(ResponseVoteClickListener l, Context c, AskResponse res){
		super(c);
		listener = l;
		response = res;
	}
	
	@Override
    protected final void onValidationError(String error) {
        response.validationType = 2;
        Toast.makeText(listener.adapter.activity, error, Toast.LENGTH_LONG).show();
    }
	
	@Override
    protected final void onVoteCountReceived(int votes){
        response.voteCount = votes;
        response.validationType = 0;
        listener.adapter.notifyDataSetChanged();
    }
}
