/*
 * Posts a completed want request from QuickIWantActivity to /contest/iwant_submit and reports the
 * outcome. onPreExecute shows the activity's progress dialog. doInBackground builds a multipart
 * body from iwant_data, productId and the current coordinates. onPostExecute closes the dialog,
 * finishes the activity and shows a confirmation or the returned message. SubmitIWantListener
 * fills iwant_data before it starts this task.
 */
package com.zenvomex.mobileapp;

import android.os.AsyncTask;
import android.widget.Toast;

import com.zenvomex.mobileapp.network.HttpHelper;

import org.json.JSONObject;

final class IWantSubmitTask extends AsyncTask {

	final QuickIWantActivity activity;

	private String response;

	private IWantSubmitTask(QuickIWantActivity activity) {
		this.activity = activity;
	}

	/**
	 * The byte parameter is ignored; it only routes to the private constructor.
	 */
	IWantSubmitTask(QuickIWantActivity activity, byte unused) {
		this(activity);
	}

	@Override
	protected final void onPreExecute() {

		activity.dialog.setMessage("Saving...");
		activity.dialog.show();
	}

	@Override
	protected final Object doInBackground(Object... string) {

		String result = this.submitIWant();
		return result;
	}

	@Override
	protected final void onProgressUpdate(Object... values) {
	}

	@Override
	protected final void onPostExecute(Object result) {

		result = (String) result;

		if (this.activity.dialog.isShowing())
			this.activity.dialog.dismiss();

		// A null result, which comes from HttpHelper returning null, leaves the activity open with
		// no message.
		if (result != null) {

			// Any other string is a user-facing message from submitIWant, shown after the activity
			// is finished.
			if (result.equals("success")) {
				this.activity.finish();
				Toast.makeText(
						this.activity,
						"Your iwant for " + this.activity.iwant_data[0]
								+ " is saved", Toast.LENGTH_LONG).show();
			} else {
				this.activity.finish();
				Toast.makeText(this.activity, (String) result,
						Toast.LENGTH_LONG).show();
			}
		} 
	}

	private String submitIWant() {

		// Slots 3 and 4 of iwant_data are not sent; model, brand, category, mrp and specs always
		// go out empty.
		String[][] multiPartBodyPairs = new String[14][2];

		multiPartBodyPairs[0][0] = "product";
		multiPartBodyPairs[0][1] = this.activity.iwant_data[0];

		multiPartBodyPairs[1][0] = "price_below";
		multiPartBodyPairs[1][1] = this.activity.iwant_data[1];

		multiPartBodyPairs[2][0] = "by_date";
		multiPartBodyPairs[2][1] = this.activity.iwant_data[2];

		multiPartBodyPairs[3][0] = "lat";
		multiPartBodyPairs[3][1] = this.activity.iwant_data[5];

		multiPartBodyPairs[4][0] = "lng";
		multiPartBodyPairs[4][1] = this.activity.iwant_data[6];

		multiPartBodyPairs[5][0] = "product_id";
		multiPartBodyPairs[5][1] = activity.productId + "";

		multiPartBodyPairs[6][0] = "model";
		multiPartBodyPairs[6][1] = "";

		multiPartBodyPairs[7][0] = "brand";
		multiPartBodyPairs[7][1] = "";

		multiPartBodyPairs[8][0] = "category";
		multiPartBodyPairs[8][1] = "";

		multiPartBodyPairs[9][0] = "mrp";
		multiPartBodyPairs[9][1] = "";

		multiPartBodyPairs[10][0] = "specs";
		multiPartBodyPairs[10][1] = "";

		multiPartBodyPairs[11][0] = "currency";
		multiPartBodyPairs[11][1] = this.activity.iwant_data[7];

		multiPartBodyPairs[12][0] = "cur_lat";
		multiPartBodyPairs[12][1] = "" + this.activity.CurrentLat;

		multiPartBodyPairs[13][0] = "cur_lng";
		multiPartBodyPairs[13][1] = "" + this.activity.CurrentLng;

		response = HttpHelper.postMultipart("/contest/iwant_submit",
												multiPartBodyPairs,
												this.activity);

		// HttpHelper's error markers become messages; for example, ioexception becomes "No network
		// available".
		if (response == null)
			return null;
		else if (response.equals("clientprotocolexception"))
			return "Unable to process, please try later";
		else if (response.equals("ioexception"))
			return "No network available";
		else if (response.equals("exception"))
			return "Unable to process, please try later";
		else {

			try {
				JSONObject json = new JSONObject(response);
				String status = json.getString("status");

				// A status of error returns the server's msg, and any other status counts as
				// success. A missing field or bad JSON returns the exception text, which is then
				// shown in the toast.
				if (status.equalsIgnoreCase("error"))
					return json.getString("msg");
				else
					return "success";
			} catch (Exception e) {
				return e.toString();
			}
		}
	}
}
