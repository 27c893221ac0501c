/*
 * Handles vote taps on a response row. A user id of 0 brings up the login dialog, and a tap on
 * your own response gets a toast. Otherwise the item's validationType picks a background task, and
 * that task's callbacks set the item's final vote state and count.
 */
package com.zenvomex.mobileapp.ask;

import android.view.View;
import android.widget.Toast;

final class VoteClickListener implements View.OnClickListener {
	/**
	 * The outer class instance.
	 */
	final AskResponsesAdapter adapter;
	/**
	 * VoteClickListener.
	 * 
	 * @param responsesAdapter
	 *            Outer AskResponsesAdapter instance.
	 */
	VoteClickListener(final AskResponsesAdapter responsesAdapter) {
		this.adapter = responsesAdapter;
	}

	@Override
	public final void onClick(final View view) {
		if (adapter.currentUserId == 0) {
        	adapter.getLoginDialog();
        } else {
        	// The row position is less one because of the list header.
        	int position = adapter.myList.getPositionForView((View) view.getParent());
    		final AskResponse item = (AskResponse) adapter.values.get(position-1);
    		if (item.userId != adapter.currentUserId)  {
    			if (item.validationType == 0) { //not voted yet: upvote
	        		// Setting -1 before starting the task means further taps match none of these
	        		// branches and are dropped until the task reports back.
	        		item.validationType = -1;
	        		new UpVoteTask(VoteClickListener.this, adapter.activity, item).execute(new String[]{"1", item.responseId+""});
	        	} else if (item.validationType == 1){ //cancel vote
	        		item.validationType = -1;
	        		// VoteRemoveTask receives "0" as its first argument, while the other two tasks
	        		// receive "1"; each also gets the response id.
	        		new VoteRemoveTask(VoteClickListener.this, adapter.activity, item).execute(new String[]{"0", item.responseId+""});
	        	} else if (item.validationType == 2){ //currently downvoted: upvote
	        		item.validationType = -1;
	        		new DownVoteTask(VoteClickListener.this, adapter.activity, item).execute(new String[]{"1", item.responseId+""});
	        	}
    		} else {
    			Toast.makeText(adapter.activity, "You cannot vote on your own response", Toast.LENGTH_LONG).show();
    		}
        }
	}
}
