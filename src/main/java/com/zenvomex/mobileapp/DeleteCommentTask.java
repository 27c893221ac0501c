/*
 * Deletes a comment on the server in the background and reports the outcome on the UI thread
 * through two overridable hooks. The background step posts the var code and entry id and turns the
 * reply into either the marker "success" or a user-facing message, storing the server's count on
 * success. onPostExecute then calls onDeleteSuccess with that count or onDeleteError with the
 * message.
 */
package com.zenvomex.mobileapp;

import android.content.Context;
import android.os.AsyncTask;

import com.zenvomex.mobileapp.network.HttpHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class DeleteCommentTask extends AsyncTask<String, Object, String> {
	/**
	 * Set from the reply's count only on success, so it is read only in that case.
	 */
	private int count;
	Context context;

	public DeleteCommentTask(Context context) {
		this.context = context;
	}

	@Override
	protected String doInBackground(String... args) {
		return deleteEntryPoint(args);
	}

	@Override
	protected void onPostExecute(String result) {

		
		// A null reply from HttpHelper gives null here, and neither hook runs.
		if (result != null) {
			if (result.equalsIgnoreCase("success")) {
				onDeleteSuccess(count);
			} 
			else {
				onDeleteError(result);
			}
		} 
	}

	/**
	 * args[0] is sent as var_code and args[1] as entry_id; fewer than two args throws.
	 */
	private String deleteEntryPoint(String... args) {
		
		String res2;
		String nameValuePairs[][] = new String[2][2];
		nameValuePairs[0][0] = "var_code";
		nameValuePairs[0][1] = args[0];
		nameValuePairs[1][0] = "entry_id";
		nameValuePairs[1][1] = args[1];
		String res = HttpHelper.postMultipart("/comment/deleteEntryPoint",
				nameValuePairs, context);

		if (res == null) {
			res2 = null;
		}

		else if (res.equals("clientprotocolexception")) {
			res2 = "Unable to process, please try later";
		}

		else if (res.equals("ioexception")) {
			res2 = "No network available";
		}

		else if (res.equals("exception")) {
			res2 = "Unable to process, please try later";
		} else {

			try {

				JSONObject jObj = new JSONObject(res);
				if (jObj.getString("status").equals("success")) {

					count = jObj.getInt("count");
					res2 = "success";
				}
				// A status other than "success" is reported as an error.
				else {
					res2 = "Unable to process, please try later";
				}

			} catch (JSONException e) {
				res2 = "Unable to process, please try later";
			}
		}
		return res2;
	}

	protected void onDeleteSuccess(int count) {

	}

	protected void onDeleteError(String message) {

	}
}
