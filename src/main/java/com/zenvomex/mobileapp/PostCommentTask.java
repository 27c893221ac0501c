/*
 * Submits a comment as a multipart POST to /comment/add, then reloads the store page so the new
 * comment shows. onPreExecute hides the keyboard, doInBackground sends the request and maps the
 * helper's error markers to messages, and onPostExecute either shows that message or sets
 * scrollBottom and starts a fresh StoreDetailsTask on storeActivity.url.
 */
package com.zenvomex.mobileapp;

import android.content.Context;
import android.os.AsyncTask;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.zenvomex.mobileapp.network.HttpHelper;

public final class PostCommentTask extends AsyncTask<String, Void, String> {

	final StoreActivity storeActivity;
	
	@Override
	protected final void onPreExecute() {
		
		super.onPreExecute();
        InputMethodManager imm = (InputMethodManager)storeActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(storeActivity.commentEt.getWindowToken(), 0);

	}

	@Override
	protected final String doInBackground(String... params) {
	
		final String nParams[]= params;

		// params must hold at least four values in this order: var, var_id, comment text and
		// parent_id; fewer throws on the background thread.
		final String [][] keyValPairReport = new String[4][2];
		keyValPairReport [0][0]="var";
		keyValPairReport [0][1]=nParams[0];
		keyValPairReport [1][0]="var_id";
		keyValPairReport [1][1]=nParams[1];
		keyValPairReport [2][0]="comment";
		keyValPairReport [2][1]=nParams[2];
		keyValPairReport [3][0]="parent_id";
		keyValPairReport [3][1]=nParams[3];
		
		// The reply is written to storeActivity.response, the same field StoreDetailsTask
		// overwrites with the details body during the reload.
		storeActivity.response = HttpHelper.postMultipart("/comment/add", keyValPairReport, storeActivity);
		
		// The error strings below are non-null. onPostExecute shows them; only "success" reloads.
		if (storeActivity.response == null) {
			return null;
		}
		else if (storeActivity.response.equals("clientprotocolexception"))
			return "Unable to process, please try later";
		else if (storeActivity.response.equals("ioexception"))
			return "No network available";
		else if (storeActivity.response.equals("exception"))
			return "Unable to process, please try later";
		
		// Any other body counts as success; the reply is not parsed here.
		return "success";
	}

	@Override
	protected final void onPostExecute(String result) {
		if("success".equals(result)) {
		
			    // Set before the reload starts; StoreDetailsTask clears it after scrolling once to
			    // the bottom.
			    storeActivity.scrollBottom = true;
				Toast.makeText(storeActivity, "Your comment is submitted", Toast.LENGTH_LONG).show();
			 	new StoreDetailsTask(storeActivity, (byte) 0).execute(storeActivity.url);

		} else if (result != null) {
			Toast.makeText(storeActivity, result, Toast.LENGTH_LONG).show();
		}
	}

	public PostCommentTask(StoreActivity storeActivity) {
		super();
		this.storeActivity = storeActivity;
	}


}
