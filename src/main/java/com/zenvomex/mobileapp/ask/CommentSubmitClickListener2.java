/*
 * Checks the comment typed on the comment response screen, then submits it. A trimmed comment that
 * is empty or shorter than 10 characters gets a toast. A long enough one opens the login dialog
 * when currentUserId is 0, and otherwise starts SubmitResponseTask2 with the trimmed text.
 */
package com.zenvomex.mobileapp.ask;

import android.view.View;
import android.widget.Toast;

final class CommentSubmitClickListener2 implements View.OnClickListener 
{
	final AskCommentResponseActivity activity;
	
	CommentSubmitClickListener2(AskCommentResponseActivity activity)
	{
		super();
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) 
	{
		if(activity.commentET.getText().toString().trim().length() == 0)
    	{
			Toast.makeText(activity,  "Enter a comment", Toast.LENGTH_LONG).show();
    	}
		else if(activity.commentET.getText().toString().trim().length() < 10)
    	{
    		Toast.makeText(activity, "Comment must be atleast 10 characters", Toast.LENGTH_LONG).show();
    	}
    	else
    	{ 
    		if(activity.currentUserId == 0)
    		{
    			activity.getLoginDialog();
    		}
    		else
    		{
    			new SubmitResponseTask2(activity).execute(new String[]{activity.commentET.getText().toString().trim()});
    		}
    	}
	}
}
