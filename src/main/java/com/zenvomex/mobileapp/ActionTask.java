package com.zenvomex.mobileapp;

import android.content.Context;
import android.os.AsyncTask;

import com.zenvomex.mobileapp.network.HttpHelper;

import org.json.JSONObject;

// string param is cid
public class ActionTask extends AsyncTask {

	Context context;
	private CampaignInterestNotifier listener;
	private int entryId;

	public ActionTask(Context context) {
		this.context = context;

		// getting store data interface.
		listener = SharedSingletons.getProductStore();
	}

	@Override
	protected Object doInBackground(Object... params) {
		// execute must be called with a String[], not loose Strings. Loose Strings arrive as an
		// Object[] and this cast throws.
		String[] CIDs = (String[]) params;

		// api to add Interest
		return addInterest(CIDs);

	}

	@Override
	protected void onPostExecute(Object result) {
		// result is null only when the HTTP helper returned null. Every other outcome is a
		// non-null message.
		String message = (String) result;
		// executes when fetching data from server done
		if (message != null) {
			// success case
			if (message.equalsIgnoreCase("success"))
				listener.expressInterest(entryId);
			else {
				// any other outcome is passed on to the hook
				// Subclasses override onAlreadyInterested to react. The message text is not passed
				// to it.
				onAlreadyInterested();
			}
		}
	}

	private String addInterest(String... params) {
		String res = null;
		String[][] postData = new String[1][2];
		String key[] = { "cid" };
		String req;
		// A non-numeric cid throws NumberFormatException on the background thread. entryId is kept
		// for the success callback.
		this.entryId = Integer.parseInt(params[0]);

		String[] value = { params[0] };
		// volts is the number of key/value pairs sent. postData, key and value must all grow with
		// it.
		int volts = 1;

		for (int i = 0; i < volts; i++) {
			postData[i][0] = key[i];
			postData[i][1] = value[i];
		}

		req = "/store/addInterest";

		res = HttpHelper.postMultipart(req, postData, context);

		// HttpHelper reports failures as marker strings rather than exceptions. Each marker is
		// mapped to a user message.
		if (res == null) {
			return null;
		} else if (res.equals("clientprotocolexception")) {
			return "Unable to process, please try later";
		} else if (res.equals("ioexception")) {
			return "No network available";
		} else if (res.equals("exception")) {
			return "Unable to process, please try later";
		} else {
			try {

				JSONObject jsonObject = new JSONObject(res);
				String status = jsonObject.getString("status");
				if (status.equalsIgnoreCase("success")) {
					return "success";
				} else { // error case
					// A status other than "success" or "error" is also treated as success.
					if (status.equalsIgnoreCase("error"))
					{
						return jsonObject.getString("error_type");
					} else
						return "success";
				}
			} catch (Exception e) {
				// A parse failure returns "", not null, so onPostExecute still reaches the
				// non-success branch.
				return "";
			}
		}

	}

	protected void onAlreadyInterested() {
		// does nohing as of now
	}
}
