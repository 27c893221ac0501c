package com.zenvomex.mobileapp.adapters;

import android.os.AsyncTask;
import android.widget.Toast;

import com.zenvomex.mobileapp.network.HttpHelper;

/**
 * Posts a follow request for one user id and shows a toast if the follow fails.
 */
public final class  FollowUserTask extends AsyncTask {

	final MyFollowersListAdapter adapter;

	public FollowUserTask(MyFollowersListAdapter adapter) {
		
		this.adapter = adapter;
	}

	protected final void onPreExecute() {
		
	}

	@Override
	protected final Object doInBackground(Object... arg0) {

		// Expects exactly one string, the id of the user to follow.
		String strings[] = (String[]) arg0;

		String params[][] = new String[1][2];
		params[0][0] = "user_id";
		params[0][1] = strings[0];

		// The raw response is kept on the adapter as well as mapped below.
		adapter.response_follow = HttpHelper.postMultipart("/dashboard/followuser",params, adapter.activity); 

		// HttpHelper signals failures with these marker strings. Any other reply counts as success
		// only when its status is "success"; otherwise its msg, or the general message, is shown.
		if (adapter.response_follow == null) {
			return null;
		} 
		else if(adapter.response_follow.equals("clientprotocolexception")){
			return "Unable to process, please try later";
		}
		else if(adapter.response_follow.equals("ioexception")){
			return "No network available";
		}
		else if(adapter.response_follow.equals("exception")){
			return "Unable to process, please try later";
		}else{
			return HttpHelper.replyStatus(adapter.response_follow);
		}

	}

	@Override
	protected final void onPostExecute(Object result) {
		
		// A null result, meaning no response, shows nothing. Any result but "success" shows a
		// toast.
		String error = (String) result;
		
		if (error != null && !error.equals("success")) {

			// Toast message here.
			Toast.makeText(adapter.activity, error, Toast.LENGTH_LONG).show();

		}

	}

	@Override
	protected final void onProgressUpdate(Object... values) {

		
	}

}
