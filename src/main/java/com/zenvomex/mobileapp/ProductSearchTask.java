/*
 * Fetches product-name suggestions for a search string from /ajax/productsearch and sets them as
 * the autocomplete list on productNameET. Each returned object's prod_name goes into pNames and
 * its product_id into pIds at the same index. SubmitIWantListener later uses these to map a chosen
 * name back to an id.
 */
package com.zenvomex.mobileapp;

import android.os.AsyncTask;
import android.widget.ArrayAdapter;

import com.zenvomex.mobileapp.network.HttpHelper;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;

final class ProductSearchTask extends AsyncTask {

	final QuickIWantActivity activity;

	private ProductSearchTask(QuickIWantActivity activity) {
		this.activity = activity;
	}

	ProductSearchTask(QuickIWantActivity activity, byte unused) {
		this(activity);
	}

	@Override
	protected final void onPreExecute() {

	}

	@Override
	protected final Object doInBackground(Object... objects) {

		String[] strings = (String[]) objects;

		String url = "/ajax/productsearch";

		String[][] multiPartBodyPairs = new String[1][2];

		multiPartBodyPairs[0][0] = "str";
		multiPartBodyPairs[0][1] = strings[0];

		String result = HttpHelper.postMultipart(url, multiPartBodyPairs,
				activity);

		if (result == null)
			return null;
		else
			return result;
	}

	@Override
	protected final void onPostExecute(Object result) {

		result = (String) result;

		ArrayAdapter<String> adapter;

		if (result != null) {

			try {
				// Any parse failure or missing field stops the update before the adapter is
				// replaced, though pNames may already hold the new partial list.
				JSONArray jsonArray = new JSONArray((String) result);
				int count = jsonArray.length();
				activity.pNames = new ArrayList<String>();

				for (int i = 0; i < count; i++) {
					this.activity.pNames.addAll(Arrays
							.asList(new String[] { jsonArray.getJSONObject(i)
									.getString("prod_name") }));
					this.activity.pIds[i] = jsonArray.getJSONObject(i).getInt(
							"product_id");
				}

				adapter = new ArrayAdapter<String>(this.activity,
						R.layout.dropdown_text, this.activity.pNames);
				this.activity.productNameET.setAdapter(adapter);

			} catch (Exception e) {
				return;
			}

			// showDropDown has its own guard, so a failure there doesn't undo the adapter just
			// set.
			try {
				this.activity.productNameET.showDropDown();
			} catch (Exception e) {
			}
		}
	}

	@Override
	protected final void onProgressUpdate(Object... values) {

	}

}
