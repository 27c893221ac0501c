/*
 * Posts a new comment to the /comment/add endpoint and reloads the post on success so the comment
 * appears. onPreExecute hides the keyboard. doInBackground turns the four string parameters into
 * form fields and maps the raw response, which it also keeps in the activity's response field, to
 * a message. onPostExecute toasts that message.
 */
package com.zenvomex.mobileapp;

import android.content.Context;
import android.os.AsyncTask;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.zenvomex.mobileapp.network.HttpHelper;

import java.lang.reflect.Array;

public final class CommentSubmitTask2 extends AsyncTask {
	public CommentSubmitTask2(final OnlinePostActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	protected final Object doInBackground(final Object... params) {
		
		// Builds a 4×2 array of name/value pairs from exactly four strings in the order var,
		// var_id, comment, parent_id, for example {"online", "42", "Nice", "0"}.
		final String[][] fields = (String[][]) Array.newInstance(
				String.class, new int[] { 4, 2 });
		final String[] details = (String[]) params;
		fields[0][0] = "var";
		fields[0][1] = details[0];
		fields[1][0] = "var_id";
		fields[1][1] = details[1];
		fields[2][0] = "comment";
		fields[2][1] = details[2];
		fields[3][0] = "parent_id";
		fields[3][1] = details[3];
		
		activity.response = HttpHelper.postMultipart(
				"/comment/add",
				fields,activity);
		// A null response returns null, so onPostExecute shows nothing at all.
		if (activity.response == null) {
			return null;
		}
		// Only these three error markers are recognised; any other body counts as success without
		// being parsed.
		if (activity.response.equals("clientprotocolexception")) {
			return "Unable to process, please try later";
		} else if (activity.response.equals("ioexception")) {
			return "No network available";
		} else if (activity.response.equals("exception")) {
			return "Unable to process, please try later";
		} else {
			return "success";
		}
	}

	@Override
	protected final void onPostExecute(final Object result) {
		final String resultString = (String) result;
		if (resultString != null) {
			if (resultString.equals("success")) {
				// This flag tells the reload task to scroll to the end once the refreshed comments
				// are shown.
				activity.scrollBottom = true;
				Toast.makeText(activity, "Your comment is submitted",
						Toast.LENGTH_LONG).show();
				new PostDetailsLoadTask(activity).execute(new String[]{activity.url});
			} else {
				Toast.makeText(activity, resultString, Toast.LENGTH_LONG).show();
			}
		}
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		((InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
				activity.commentEt.getWindowToken(), 0);
	}

	final OnlinePostActivity activity;
}
