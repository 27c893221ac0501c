/*
 * Posts a comment for a response and, once the server returns its comment_id, inserts a local
 * CommentItem at the top of the comments list and increments the shown comment count. commentText
 * and commentId are written in the background step and read in onPostExecute.
 */
package com.zenvomex.mobileapp.ask;

import android.os.AsyncTask;
import android.widget.Toast;

import com.zenvomex.mobileapp.SplashActivity;
import com.zenvomex.mobileapp.network.HttpHelper;

import org.json.JSONObject;

final class SubmitCommentTask extends AsyncTask
{
	final ResponseActivity responseActivity;
	private String commentText;
	private String responseBody;
	private int commentId;
	
	SubmitCommentTask(ResponseActivity responseactivity)
	{
		super();
		responseActivity = responseactivity;
	}

	protected final Object doInBackground(Object[] params)
	{
		return submitComment((String[])params);
	}

	protected final void onPostExecute(Object result)
	{
		String s = (String)result;
		if(s != null)
		{
			if(!s.equals("success"))
				Toast.makeText(responseActivity, s, Toast.LENGTH_SHORT).show();
			else
			{
				Toast.makeText(responseActivity, "Comment added", Toast.LENGTH_SHORT).show();
				// The item is built locally from the current user's id and name, an avatar URL of
				// SplashActivity.baseUrl plus "images/user/user-" and the user id, and the device
				// time in milliseconds.
				CommentItem commentitem = new CommentItem(commentId, commentText, responseActivity.currentUserId, responseActivity.currentUsername, (new StringBuilder(String.valueOf(SplashActivity.baseUrl))).append("images/user/user-").append(responseActivity.currentUserId).toString(), System.currentTimeMillis());
				responseActivity.responseCommentsAdapter.add(0, commentitem);
				responseActivity.responseCommentsAdapter.notifyDataSetChanged();
				// The footer is removed only once the list has an adapter set.
				if(responseActivity.listView.getAdapter() != null)
					responseActivity.listView.removeFooterView(responseActivity.footerView);
				// Counts the new comment, so 3 is shown as "Comments(4)".
				responseActivity.commentCount.setText((new StringBuilder("Comments(")).append(++responseActivity.ans_commentCount).append(")").toString());
			}
		} else
		{
			// This covers both a null reply and a reply without a usable comment_id.
			Toast.makeText(responseActivity, "Unable to process. Try later", Toast.LENGTH_SHORT).show();
		}
	}
	
	private String submitComment(String... params)
	{
		String s = null;
		// Pairs res_id with params[0] and comm_text with params[1]; the text is also kept for the
		// local item.
		String postData[][] = (String[][])java.lang.reflect.Array.newInstance(java.lang.String.class, 2, 2);
		commentText = params[1];
		postData[0][0] = "res_id";
		postData[0][1] = params[0];
		postData[1][0] = "comm_text";
		postData[1][1] = params[1];
		responseBody = HttpHelper.postMultipart("/responsecomment/submitComment", postData, responseActivity);
		
		if(responseBody == null)
			return null;
		else
		{
			if(responseBody.equals("clientprotocolexception"))
				return "Unable to process, please try later";
			if(responseBody.equals("ioexception"))
				return "No network available";
			// Any reply other than the "exception" marker must be JSON with an integer comment_id;
			// if parsing fails, s is still null, so onPostExecute shows the generic error.
			if(!responseBody.equals("exception"))
				try
	            {
	                JSONObject jsonobject = new JSONObject(responseBody);
	                commentId = jsonobject.getInt("comment_id");
	                return "success";
	            }
	            catch(Exception e)
	            {
	                return s;
	            }
			else
				return "Unable to process, please try later";
		}
	}
}
