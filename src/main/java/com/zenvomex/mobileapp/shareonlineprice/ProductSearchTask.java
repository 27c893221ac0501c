/*
 * Fetches product suggestions for the typed text on a background thread and loads them into the
 * fragment's autocomplete. doInBackground posts the search string to the server. onPostExecute
 * parses the JSON array reply into productIds and productNames, then shows the dropdown.
 * Cancellation is checked before and after the request, so a superseded search yields null and
 * changes nothing.
 */
package com.zenvomex.mobileapp.shareonlineprice;

import android.os.AsyncTask;
import android.widget.ArrayAdapter;

import com.zenvomex.mobileapp.R;
import com.zenvomex.mobileapp.network.HttpHelper;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;

final class ProductSearchTask extends AsyncTask {

	final ProductNameFragment fragment;

	// This method is called in the doInBackground() method and is the one, which initiates the HttpHelper "postMultipart" request.
	// This method prepares the location and the parameters string[][] for postMultipart.
	private String requestProducts(String as[]) {
		String s = null;
		// Sends a single form field named "str" carrying the first argument, the search text.
		String as1[][] = new String[1][2];
		as1[0][0] = "str";
		as1[0][1] = as[0];
		if (!isCancelled()) {
			try {
				s = HttpHelper.postMultipart("/ajax/productsearch",
						as1, fragment.getSherlockActivity());
			} catch (Exception exception) {	return s; }
			// A response that arrives after cancel is discarded here, so it cannot replace newer
			// suggestions.
			if (isCancelled())
				s = null;
		}
		return s;
	}

	@Override
	protected final Object doInBackground(Object aobj[]) {
		return requestProducts((String[]) aobj);
	}

	@Override
	protected final void onPostExecute(Object obj) {
		String s = (String) obj;
		if (s != null) {
			try {
				JSONArray jsonarray = new JSONArray(s);
				// Caps the copy at the array's size; for example, 35 results keep only the first
				// 20, since productIds has 20 slots.
				int i = Math.min(jsonarray.length(), fragment.productIds.length);
				fragment.productNames = new ArrayList();
				for (int j = 0; j < i; j++) {
					fragment.productIds[j] = jsonarray.getJSONObject(j)
							.getInt("product_id");
					fragment.productNames.addAll(Arrays.asList(new String[] { jsonarray
							.getJSONObject(j).getString("prod_name") }));
				}

				ArrayAdapter arrayadapter = new ArrayAdapter(
						fragment.getSherlockActivity(), R.layout.dropdown_text,
						fragment.productNames);
				fragment.productNameInput
						.setAdapter(arrayadapter);
			} catch (Exception exception) {
				return;
			}

			try {
				if (fragment.productSearchTask != null && !fragment.productSearchTask.isCancelled())
					fragment.productNameInput.showDropDown();
			} catch (Exception exception2) { }
		}
	}

	@Override
	protected final void onPreExecute() {
	}

	@Override
	protected final void onProgressUpdate(Object aobj[]) {
	}

	private ProductSearchTask(ProductNameFragment productnamefragment) {
		fragment = productnamefragment;
	}

	ProductSearchTask(ProductNameFragment productnamefragment, byte byte0) {
		this(productnamefragment);
	}
}
