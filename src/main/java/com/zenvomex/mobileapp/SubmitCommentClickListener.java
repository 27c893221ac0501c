/*
 * Sends a product comment from commentEt through CommentSubmitTask4, or opens the login dialog
 * when currentUserId is 0. An empty field only shows a toast.
 */
package com.zenvomex.mobileapp;

import android.view.View;
import android.widget.Toast;

final class SubmitCommentClickListener implements View.OnClickListener
{
	final ProductActivity activity;
	SubmitCommentClickListener(ProductActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View v)
	{
		if(activity.currentUserId == 0)
			activity.getLoginDialog();
		else
		{
			String productUserComment = activity.commentEt.getText().toString();
			if(productUserComment.length() <= 0)
				Toast.makeText(activity, "Enter a comment", Toast.LENGTH_LONG).show();
			else
			{
				// Text longer than 500 characters is cut to its first 500, so a 620-character
				// comment is sent as 500. Either way, the field and userCommentString are cleared
				// right after the task starts.
				if(productUserComment.length() <= 500)
				{
					CommentSubmitTask4 submitTask = new CommentSubmitTask4(activity);
					submitTask.execute(new String[]{"product", activity.product_id+"", productUserComment, "0"});
					activity.commentEt.setText("");
					activity.userCommentString = "";
				}
				else
				{
					CommentSubmitTask4 submitTask = new CommentSubmitTask4(activity);
					submitTask.execute(new String[]{"product", activity.product_id+"", 
							productUserComment.substring(0, 500), "0"});
					activity.commentEt.setText("");
					activity.userCommentString = "";
				}
			}
		}
	}
}
