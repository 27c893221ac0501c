/*
 * Base task that runs a GET on url[0] off the UI thread and passes the outcome to subclass hooks
 * on the UI thread: onSuccess gets the raw JSON text, and onFailure runs otherwise.
 */
package com.zenvomex.mobileapp;

import android.content.Context;
import android.os.AsyncTask;

import com.zenvomex.mobileapp.network.HttpHelper;

import org.json.JSONObject;

public class JsonRequestTask extends AsyncTask<String, Integer, String> {

	Context context;

	public JsonRequestTask(final Context context) {
		this.context = context;
	}

	@Override
	protected String doInBackground(final String... url) {
		return fetchJson(url);
	}

	@Override
	protected void onPostExecute(final String data) {
		if (data != null) {
			onSuccess(data);
		} else {
			onFailure();
		}
	}

	/**
	 * Returns the body only when it parses and its status equals "success" exactly, case included;
	 * no body, bad JSON or any other status gives null.
	 */
	private String fetchJson(final String... url) {
		String jsonString;
		JSONObject json;

		jsonString = HttpHelper.getRequest(url[0], context);

		if (jsonString == null) {
			return null;
		} else {
			try {
				json = new JSONObject(jsonString);
				if (json.getString("status").equals("success")) {
					return jsonString;
				}
			} catch (final Exception e) {
				return null;
			}
		}
		return null;
	}

	protected void onSuccess(final String json) {
	}

	protected void onFailure() {
	}

}
