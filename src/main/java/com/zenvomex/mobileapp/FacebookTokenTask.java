/*
 * Calls dialog.facebook.b(dialog) off the UI thread and returns its string. onPostExecute is
 * empty, so nothing reads that value.
 */
package com.zenvomex.mobileapp;

import android.os.AsyncTask;

final class FacebookTokenTask extends AsyncTask<Object, Object, Object>{
	final FacebookDialog dialog;
	@Override
	protected Object doInBackground(Object... params) {
		return fetchAccessToken();
	}

	protected void onPostExecute(Object unused) {
	}

	

	@Override
	protected void onProgressUpdate(Object... values) {
	}

	@Override
	protected void onPreExecute() {
	}

	FacebookTokenTask(FacebookDialog dialog) {
		super();
		this.dialog = dialog;
	}
	private String fetchAccessToken() {

		String result = "";
		// Any exception is dropped, and result keeps its initial value.
		try {
			result = dialog.facebook.b(dialog);
		} catch (Exception e) {
		}

		return result;
	}
}
