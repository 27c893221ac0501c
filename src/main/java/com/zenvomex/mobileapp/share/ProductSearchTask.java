/*
 * Fetches product-name suggestions for SharePriceActivity's productName field. onPreExecute puts
 * an animated progress icon at the right of the field. doInBackground posts the typed text as
 * field str to /ajax/productsearch. onPostExecute turns the JSON array into names and ProductEntry
 * objects, installs a fresh adapter and opens the dropdown. Both onPostExecute and onCancelled
 * clear the icon, so the spinner goes away however the task ends.
 */
package com.zenvomex.mobileapp.share;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.widget.ArrayAdapter;

import com.zenvomex.mobileapp.R;
import com.zenvomex.mobileapp.network.HttpHelper;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

final class ProductSearchTask extends AsyncTask<String, Void, String> {

	final SharePriceActivity activity;

	private ProductSearchTask(SharePriceActivity activity) {
		this.activity = activity;
	}

	/**
	 * The byte argument is ignored; only this constructor is reachable from other classes.
	 */
	ProductSearchTask(SharePriceActivity activity, byte b) {
		this(activity);
	}

	@Override
	protected final String doInBackground(String... params) {

		return searchProducts(params);
	}

	private String searchProducts(String... params) {

		String responseString = null;

		String[][] multiPartData = new String[1][2];
		multiPartData[0][0] = "str";
		multiPartData[0][1] = params[0];

		try {

			// Returning null after cancellation means a stale reply never reaches the dropdown.
			if (isCancelled())
				return responseString;

			responseString = HttpHelper.postMultipart("/ajax/productsearch",
					multiPartData, activity);

			if (isCancelled())
				return (responseString = null);

		} catch (Exception e) {

		}

		return responseString;
	}

	@Override
	protected final void onPostExecute(String status) {

		if (status != null) {
			try {

				JSONArray jsonArr = new JSONArray(status);
				int length = jsonArr.length();
				// pNames and products are rebuilt in the same order, so a dropdown position
				// indexes both. A malformed entry stops the loop before the lists and adapter
				// are replaced.
				ArrayList<String> pNames = new ArrayList<String>();
				ArrayList<ProductEntry> products = new ArrayList<ProductEntry>();

				for (int i = 0; i < length; i++) {

					JSONObject jsonObj = jsonArr.getJSONObject(i);
					// Arrays.asList of one string adds exactly that one name, so pNames grows by
					// one per entry.
					pNames.addAll(Arrays.asList(jsonObj
							.getString("prod_name")));
					// Each entry needs an integer product_id and mrp and a string prod_name; a
					// missing key throws into the empty catch.
					products.add(new ProductEntry(activity, jsonObj
							.getInt("product_id"), jsonObj
							.getString("prod_name"), jsonObj.getInt("mrp")));
				}

				activity.pNames = pNames;
				activity.products = products;

				ArrayAdapter<String> adapter = new ArrayAdapter<String>(
						activity, R.layout.dropdown_text, activity.pNames);

				activity.productName.setAdapter(adapter);
				activity.productName.showDropDown();
			} catch (Exception e) {
			}
		}

		// Runs whether or not the reply parsed, so a null or malformed reply still removes the
		// spinner.
		activity.productName.setCompoundDrawablesWithIntrinsicBounds(null,
				null, null, null);
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();

		// The icon goes in the right-hand slot, which is why index 2 is read back below.
		Drawable icon = activity.getResources().getDrawable(
				R.drawable.anim_progressbar);
		activity.productName.setCompoundDrawablesWithIntrinsicBounds(null,
				null, icon, null);
		// The drawables array is stored on the activity. The AnimationDrawable cast succeeds only
		// if anim_progressbar is an animation drawable.
		activity.drawables = activity.productName.getCompoundDrawables();

		((AnimationDrawable) activity.drawables[2]).start();
	}

	@Override
	protected final void onCancelled() {
		super.onCancelled();
		activity.productName.setCompoundDrawablesWithIntrinsicBounds(null,
				null, null, null);
	}

}
