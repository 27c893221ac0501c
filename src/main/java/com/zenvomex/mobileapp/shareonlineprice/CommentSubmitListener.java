/*
 * Receives the trimmed comment, or an empty string when skipped.
 */
package com.zenvomex.mobileapp.shareonlineprice;

public interface CommentSubmitListener {

	public void onCommentSubmit(String comment);
	
}
