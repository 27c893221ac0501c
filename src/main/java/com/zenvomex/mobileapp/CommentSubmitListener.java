/*
 * Handles the comment submit tap on the market screen. A user id of 0 counts as logged out and
 * opens the login dialog. Otherwise the typed text is sent through a background CommentSubmitTask
 * with the entry type "market", the market id and "0".
 */
package com.zenvomex.mobileapp;

import android.view.View;
import android.widget.Toast;

final class CommentSubmitListener implements View.OnClickListener {
	final MarketActivity marketActivity;
	
	CommentSubmitListener(MarketActivity marketActivity){
		this.marketActivity=marketActivity;
		
	}
	@Override
	public final void onClick(View v) {
		if (marketActivity.currentUserId == 0) {
			marketActivity.getLoginDialog();
		} else {
			String user_comment = marketActivity.commentEt.getText().toString();
			if (user_comment.length() > 0) {
				// Text over 500 characters is cut to its first 500 before sending, so a
				// 620-character comment sends characters 0 to 499. Both branches then clear the
				// input field and the stored comment string.
				if (user_comment.length() <= 500) {
					final CommentSubmitTask commentTask = new CommentSubmitTask(marketActivity);
					commentTask.execute(new String[]{"market", marketActivity.market_id + "",	user_comment,"0"});
					marketActivity.commentEt.setText("");
					marketActivity.userCommentString = "";
				}
				else{
					final CommentSubmitTask commentTask = new CommentSubmitTask(marketActivity);
					commentTask.execute(new String[]{"market", marketActivity.market_id + "",user_comment.substring(0,500),"0"});
					marketActivity.commentEt.setText("");
					marketActivity.userCommentString = "";
				}
			} else {
				Toast.makeText(marketActivity, "Enter a comment", Toast.LENGTH_LONG).show();
			}
		}		
	}

}
