/*
 * Posts a new comment for a market in the background and, on success, reloads the market details.
 * The keyboard is hidden before the post, the outcome is shown as a toast, and a null response
 * shows nothing.
 */
package com.zenvomex.mobileapp;

import android.content.Context;
import android.os.AsyncTask;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.zenvomex.mobileapp.network.HttpHelper;

public final class CommentSubmitTask extends AsyncTask<String, Void, String> {
	final MarketActivity activity;

	@Override
	protected final String doInBackground(String... strings)
	{
		   // Callers must pass var, var_id, comment and parent_id in that order as the four
		   // execute arguments.
		   String data[][] = new String[4][2];
		   data[0][0] = "var"; data[0][1] = strings[0];
		   data[1][0] = "var_id"; data[1][1] = strings[1];
	       data[2][0] = "comment"; data[2][1] = strings[2];
	       data[3][0] = "parent_id"; data[3][1] = strings[3];
	       // HttpHelper reports failures as marker strings; any other non-null reply counts as
	       // success.
	       activity.response = HttpHelper.postMultipart("/comment/add", data, activity);
	       
		   if(activity.response != null) {
		        if(activity.response.equals("clientprotocolexception"))
		            return "Unable to process, please try later";
		        else if(activity.response.equals("ioexception"))
		            return "No network available";
		        else if(activity.response.equals("exception"))
		            return "Unable to process, please try later";
		        else {
		            return "success";
		        }
		    } else
		        return null;
	}

	@Override
	protected final void onPreExecute()
	{
		super.onPreExecute();
		((InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE)).
			hideSoftInputFromWindow(activity.commentEt.getWindowToken(), 0);
	}
	
	@Override
	protected final void onPostExecute(String result)
	{
		if(result != null)
		{
			if(result.equals("success"))
			{
				// Tells the following MarketDetailsTask to scroll the details view to the bottom
				// after filling it.
				activity.scrollBottom = true;
				
				Toast.makeText(activity, "Your comment is submitted", Toast.LENGTH_LONG).show();

				new MarketDetailsTask(activity).execute(activity.url);
			}
			else
			{
				Toast.makeText(activity, result, Toast.LENGTH_LONG).show();
			}
		}
	}

	public CommentSubmitTask(MarketActivity activity) {
		super();
		this.activity = activity;
	}
}
