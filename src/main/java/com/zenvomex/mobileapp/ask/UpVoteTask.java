package com.zenvomex.mobileapp.ask;

import android.content.Context;
import android.widget.Toast;

/**
 * On success, stores the server's count and sets state 1. On error, it restores 0, the state
 * before the tap.
 */
final class UpVoteTask extends ValidationTask {
    private final AskResponse item;
	
	/**
	 * The outer class instance.
	 */
	final VoteClickListener outer;

    UpVoteTask(VoteClickListener outer, Context context, AskResponse item) {
        super(context);
        this.outer = outer;
        this.item = item;
    }

    /**
     * The following methods are called when the parent class gets a validation result
     */

    @Override
    protected final void onValidationError(String errorString) {
		item.validationType = 0;
		Toast.makeText(outer.adapter.activity, errorString, Toast.LENGTH_LONG).show();
    }

    @Override
    protected final void onVoteCountReceived(int validationCount) {
		item.voteCount = validationCount;
		item.validationType = 1;
		outer.adapter.notifyDataSetChanged();
    }
}
