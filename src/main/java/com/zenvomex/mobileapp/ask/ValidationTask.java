/*
 * Sends a vote of the given type for a response. It reports the new upvote count or an error
 * through two hooks that subclasses override; both do nothing by default.
 */
package com.zenvomex.mobileapp.ask;

import android.content.Context;
import android.os.AsyncTask;

import com.zenvomex.mobileapp.network.HttpHelper;

import org.json.JSONObject;

public class ValidationTask extends AsyncTask {

	Context context;

	@Override
	protected Object doInBackground(Object... arg0) {
		// Parameters are the validation type, then the response id.
		String[] inputData = (String[]) arg0;
		String[][] data = new String[2][2];
		data[0][0] = "type";
		data[0][1] = inputData[0];
		data[1][0] = "response_id";
		data[1][1] = inputData[1];

		String result = HttpHelper.postMultipart("/askresponse/validation",
				data, context);

		return result;

	}

	@Override
	protected void onPostExecute(Object result) {
		String res = (String) result;
		if (res != null) {
			try {
				// HttpHelper's error strings are not JSON, so they fail parsing and end in the
				// generic message, as a null reply does.
				JSONObject JO = new JSONObject(res);
				String status = JO.getString("status");
				if (status.equals("success")) {
					int upVotesCount = JO.getInt("upvote_count");
					onVoteCountReceived(upVotesCount);
				} else {
					String errorMsg = JO.getString("msg");
					onValidationError(errorMsg);
				}

			} catch (Exception e) {
				onValidationError("Unable to process, please try later");
			}
		} else {
			onValidationError("Unable to process, please try later");
		}

	}

	public ValidationTask(Context c) {
		context = c;
	}

	/**
	 * Called on the UI thread from onPostExecute.
	 */
	protected void onVoteCountReceived(int votesCount) {
	}

	protected void onValidationError(String error) {
	}
}
