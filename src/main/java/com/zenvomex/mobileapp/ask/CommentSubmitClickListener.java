/*
 * Validates and submits a comment on the current response. A signed-out user (id 0) gets the login
 * dialog; otherwise the trimmed text must be 10 to 500 characters inclusive before
 * SubmitCommentTask posts it with the response id.
 */
package com.zenvomex.mobileapp.ask;

import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

final class CommentSubmitClickListener implements android.view.View.OnClickListener
{
	final ResponseActivity responseActivity;

	CommentSubmitClickListener(ResponseActivity responseactivity)
	{
		super();
		responseActivity = responseactivity;
	}

	public final void onClick(View view)
	{
		if(responseActivity.currentUserId == 0)
		{
			responseActivity.getLoginDialog();
		} else
		{
			String s = responseActivity.commentET.getText().toString().trim();
			if(s.length() == 0)
				Toast.makeText(responseActivity, "Enter a comment", Toast.LENGTH_SHORT).show();
			else
			if(s.length() < 10)
				Toast.makeText(responseActivity, "Comment must be atleast 10 characters", Toast.LENGTH_SHORT).show();
			else
			if(s.length() > 500)
			{
				Toast.makeText(responseActivity, "Comment must be less than 500 characters", Toast.LENGTH_SHORT).show();
			} else
			{
				// The field is cleared and the keyboard hidden before the request starts, so the
				// text lives on only in the task arguments and is not restored if the post fails.
				responseActivity.commentET.setText("");
				((InputMethodManager)responseActivity.getSystemService("input_method")).hideSoftInputFromWindow(responseActivity.commentET.getWindowToken(), 0);
				(new SubmitCommentTask(responseActivity)).execute(new String[] {
					(new StringBuilder(String.valueOf(responseActivity.response_id))).toString(), s
				});
			}
		}
	}
}
