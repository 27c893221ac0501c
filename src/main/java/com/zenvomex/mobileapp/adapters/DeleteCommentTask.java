/*
 * Posts a comment delete to the server by entry id and keeps the raw response on the adapter. The
 * result is "success", a user message or null, and onPostExecute shows a toast only for a message.
 * The caller has already removed the comment from the list, and this task does not change the
 * list.
 */
package com.zenvomex.mobileapp.adapters;

import android.os.AsyncTask;
import android.widget.Toast;

import com.zenvomex.mobileapp.network.HttpHelper;

import org.json.JSONException;
import org.json.JSONObject;

final class DeleteCommentTask extends AsyncTask
{
	final CommentsAdapter adapter;
	
	DeleteCommentTask(final CommentsAdapter adapter)
	{
		this.adapter = adapter;
	}
	
	@Override
	protected final void onPreExecute()
	{
		
	}

	@Override
	protected final Object doInBackground(final Object... args)
	{
		// Expects the comment id as the only element of a String array; the form sends the
		// adapter's var_code and that id.
		final String[] param_array = (String[]) args;
		final String[][] params = new String[2][2];

		params[0][0] = "var_code";
		params[0][1] = adapter.var_code;

		params[1][0] = "entry_id";
		params[1][1] = param_array[0];
		
		adapter.response = HttpHelper.postMultipart("/comment/deleteEntryPoint", params, adapter.activity);
		
		// Known error markers become user messages. A null response returns null and shows
		// nothing. Any other response counts as success only when its status says so.
		if (adapter.response == null)
		{
			return null;
		}
		else if (adapter.response.equals("clientprotocolexception"))
		{
			return "Unable to process, please try later";
		}
		else if (adapter.response.equals("ioexception"))
		{
			return "No network available";
		}
		else if (adapter.response.equals("exception"))
		{
			return "Unable to process, please try later";
		}

		try
		{
			// A reply whose status is not "success", or one that is not JSON or has no status
			// field, yields the generic message.
			if (!new JSONObject(adapter.response).getString("status").equals("success"))
			{
				return "Unable to process, please try later";
			}
		}
		catch (final JSONException e)
		{
			return "Unable to process, please try later";
		}
		return "success";
	}
	
	@Override
	protected final void onProgressUpdate(final Object... progress)
	{
		
	}

	@Override
	protected final void onPostExecute(final Object result)
	{
		final String msg = (String) result;
		if (msg != null)
		{
			if (!msg.equals("success"))
			{
				Toast.makeText(adapter.activity, msg, Toast.LENGTH_LONG).show();
			}
		}
	}
}
