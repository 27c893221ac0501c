/*
 * Deletes a want by id in the background and, on success, reports the want id and the product id
 * from the reply to the shared IWantDeleteNotifier before calling onDeleted. Other outcomes reach
 * onDeleteError with a message, and a null reply triggers nothing.
 */
package com.zenvomex.mobileapp;

import android.content.Context;
import android.os.AsyncTask;

import com.zenvomex.mobileapp.network.HttpHelper;

import org.json.JSONObject;

public class DeleteIWantTask extends AsyncTask<String, Object, String> {

	Context context;

	/**
	 * pid comes from the reply and wid from args[0]; onPostExecute reads both only after a
	 * "success" result.
	 */
	private int pid;

	private int wid;

	private IWantDeleteNotifier iWantStore;

	public DeleteIWantTask(Context context) {

		this.context = context;
		iWantStore = SharedSingletons.getIWantDeleteNotifier();
	}

	@Override
	protected String doInBackground(String... args) {
		return deleteIWant(args);
	}
	
	

	@Override
	protected void onPostExecute(String result) {

		if (result != null) {
			if (result.equalsIgnoreCase("success")) {
				iWantStore.notifyIWantDeleted(pid, wid);
				onDeleted();

			} else {
				onDeleteError(result);
			}
		}
	}

	private String deleteIWant(String... args) {
		String res2;
		String nameValuePairs[][] = new String[1][2];
		nameValuePairs[0][0] = "wid";
		nameValuePairs[0][1] = args[0];
		// A non-numeric args[0] throws here, before the request is sent.
		wid = Integer.parseInt(args[0]);
		String res = HttpHelper.postMultipart("/iwant/deleteIWant",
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
				String status = jObj.getString("status");
				if (status.equalsIgnoreCase("success")) {
					pid = jObj.getInt("pid");
					res2 = "success";
				} else if (status.equalsIgnoreCase("error")) {
					// An error status passes the server's msg text straight to onDeleteError.
					res2 = jObj.getString("msg");
				} else {
					res2 = "success";
				}
			} catch (Exception e) {

				res2 = "";
			}
		}
		return res2;
	}

	protected void onDeleted() {

	}

	protected void onDeleteError(String message) {

	}

}
