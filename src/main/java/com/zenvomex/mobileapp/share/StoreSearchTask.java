/*
 * Fetches store suggestions near the share location for SharePriceActivity's storeName field.
 * onPreExecute shows an animated progress icon on the field. doInBackground posts the typed text
 * as field str to a URL built from shareLat and shareLng. onPostExecute turns the JSON array into
 * index-aligned names, ids, StoreInfo dropdown rows and detailed StoreItem objects. It hands these
 * to the activity, installs a TwoLineDropdownAdapter and opens the dropdown. The icon is cleared
 * on completion and on cancellation.
 */
package com.zenvomex.mobileapp.share;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;

import com.zenvomex.mobileapp.R;
import com.zenvomex.mobileapp.StoreInfo;
import com.zenvomex.mobileapp.StoreItem;
import com.zenvomex.mobileapp.adapters.TwoLineDropdownAdapter;
import com.zenvomex.mobileapp.network.HttpHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

final class StoreSearchTask extends AsyncTask<String, Void, String> {

	final SharePriceActivity activity;

	private StoreSearchTask(SharePriceActivity activity) {
		this.activity = activity;
	}

	/**
	 * The byte argument is ignored; only this constructor is reachable from other classes.
	 */
	StoreSearchTask(SharePriceActivity activity, byte b) {
		this(activity);
	}

	@Override
	protected final String doInBackground(String... params) {

		return searchStores(params);
	}

	private String searchStores(String... params) {

		String responseString = null;

		String[][] multiPartData = new String[1][2];
		multiPartData[0][0] = "str";
		multiPartData[0][1] = params[0];

		try {

			if (isCancelled())
				return responseString;

			// The coordinates are joined as decimal text; shareLat 12.97 and shareLng 77.59 give
			// /ajax/search/12.97/77.59. They are read on the background thread.
			String appendUrl = "/ajax/search/" + activity.shareLat + "/"
					+ activity.shareLng;

			responseString = HttpHelper.postMultipart(appendUrl, multiPartData,
					activity);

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

				ArrayList<String> sNames = new ArrayList<String>();
				ArrayList<StoreItem> storeItems = new ArrayList<StoreItem>();
				JSONArray jsonArr = new JSONArray(status);
				int length = jsonArr.length();
				// Sized to the reply length so sIds[i] matches entry i of sNames, stores and
				// store_items_list.
				int[] sIds = new int[length];

				ArrayList<StoreInfo> stores = new ArrayList<StoreInfo>();
				for (int i = 0; i < length; i++) {

					JSONObject jsonObj = jsonArr.getJSONObject(i);
					JSONArray addressLines = jsonObj
							.getJSONArray("addressLines");

					// The item takes the first entry of "addressLines", while the dropdown entry
					// takes the "address" field. An empty array or any missing key throws,
					// stopping the loop before the lists and adapter are replaced.
					String address = addressLines.getString(0);
					sIds[i] = jsonObj.getInt("trader_id");
					sNames.add(jsonObj.getString("shop_name"));
					stores.add(new StoreInfo(jsonObj
							.getInt("trader_id"), jsonObj
							.getString("shop_name"), jsonObj.getString("address"),
							1));
					// StoreItem needs every listed key, with is_google as an int and lat and lng
					// as doubles; any missing key throws into the empty catch.
					StoreItem storeItem = new StoreItem(jsonObj.getInt("trader_id"),
							jsonObj.getInt("is_google"), jsonObj.getString("shop_name"),
							address, jsonObj.getString("city"), jsonObj.getString("region"),
							jsonObj.getString("country"), jsonObj.getString("phoneNumbers"),
							jsonObj.getString("url"), jsonObj.getString("store_url"),
							jsonObj.getDouble("lat"), jsonObj.getDouble("lng"));
					
					storeItems.add(storeItem);
				}

				// All four collections are assigned together, only after the whole array parsed,
				// so they stay aligned with the adapter's rows.
				activity.sNames = sNames;
				activity.store_items_list = storeItems;
				activity.sIds = sIds;
				activity.stores = stores;

				TwoLineDropdownAdapter adapter = new TwoLineDropdownAdapter(activity,
						R.layout.dropdown_text_twoline, R.id.text1_twoLineDropDown,
						activity.stores);
				activity.storeName.setAdapter(adapter);
				activity.storeName.showDropDown();
			} catch (Exception e) {
			}
		}

		// Runs even for a null or unparseable reply, so the spinner always clears.
		activity.storeName.setCompoundDrawablesWithIntrinsicBounds(null,
				null, null, null);
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();

		Drawable icon = activity.getResources().getDrawable(
				R.drawable.anim_progressbar);
		activity.storeName.setCompoundDrawablesWithIntrinsicBounds(
				null, null, icon, null);
		// Index 2 is the right-hand slot where the progress icon was just placed.
		activity.drawables = activity.storeName
				.getCompoundDrawables();

		((AnimationDrawable) activity.drawables[2]).start();
	}

	@Override
	protected final void onCancelled() {
		super.onCancelled();
		activity.storeName.setCompoundDrawablesWithIntrinsicBounds(
				null, null, null, null);
	}

}
