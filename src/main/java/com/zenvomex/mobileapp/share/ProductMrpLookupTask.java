/*
 * Looks up a product by name on a background thread and shows or hides SharePriceActivity's MRP
 * inputs from the reply. doInBackground posts the name as the multipart field product_name to
 * /product/getProductByName through HttpHelper. onPostExecute parses the reply as a JSON object
 * and reads its integer mrp.
 */
package com.zenvomex.mobileapp.share;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.zenvomex.mobileapp.network.HttpHelper;

import org.json.JSONObject;

final class ProductMrpLookupTask extends AsyncTask<String, Void, String> {

	final SharePriceActivity activity;

	private ProductMrpLookupTask(SharePriceActivity activity) {
		this.activity = activity;
	}

	/**
	 * The byte argument is ignored. This package-private form is the one other classes can call,
	 * since the one-argument constructor is private.
	 */
	ProductMrpLookupTask(SharePriceActivity activity, byte b) {
		this(activity);
	}

	@Override
	protected final String doInBackground(String... params) {

		return fetchProductByName(params);
	}

	private String fetchProductByName(String... params) {

		String responseString = null;

		String[][] multiPartData = new String[1][2];
		multiPartData[0][0] = "product_name";
		multiPartData[0][1] = params[0];

		try {

			// Cancellation is checked both before and after the request, so a task cancelled
			// mid-request returns null instead of the reply.
			if (isCancelled())
				return responseString;

			responseString = HttpHelper.postMultipart(
					"/product/getProductByName", multiPartData, activity);

			if (isCancelled())
				return (responseString = null);

		} catch (Exception e) {

		}

		// Network errors are swallowed and yield null, which onPostExecute skips.
		return responseString;
	}

	@Override
	protected final void onPostExecute(String status) {

		if (status != null) {
			try {

				JSONObject product = new JSONObject(status);

				int mrp = product.getInt("mrp");
				// An mrp of 0 shows the MRP field and its currency with a prompt to fill them in;
				// any other value hides both. A reply without an integer mrp leaves the views
				// unchanged.
				if (mrp == 0) {

					Toast.makeText(
							activity,
							"This product has no mrp. Please add it if you know",
							Toast.LENGTH_LONG).show();
					activity.mrp.setVisibility(View.VISIBLE);
					activity.currency_mrp.setVisibility(View.VISIBLE);
				} else {
					activity.mrp.setVisibility(View.GONE);
					activity.currency_mrp.setVisibility(View.GONE);
				}

			} catch (Exception e) {
			}
		}
	}
}
