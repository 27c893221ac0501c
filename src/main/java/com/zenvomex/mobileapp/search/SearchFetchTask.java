package com.zenvomex.mobileapp.search;

import android.net.Uri;
import android.os.AsyncTask;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvomex.mobileapp.R;
import com.zenvomex.mobileapp.network.HttpHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads one page of online prices for the fragment. The background step parses the rows, and
 * onPostExecute adds them and updates the footer and the paging flags.
 */
final class SearchFetchTask extends AsyncTask {

	final OnlinePriceSearchFragment fragment;
	private final java.util.ArrayList<SearchResultItem> rows = new java.util.ArrayList<SearchResultItem>();

	protected final Object doInBackground(Object... params) {
		String result = this.fetchPage((String[])params);
		return result;
	}

	/**
	 * identifier[0] is the start index as a string. Returns null when there is no response,
	 * "success" after parsing, "" for an empty result, "logout", or a message to show the user.
	 */
	private String fetchPage(String ... identifier) {
	
		String result = "";
		// A start index other than "0" means results are appended to the list
		if (!identifier[0].equals("0"))
			fragment.appending = true;
		else
			fragment.appending = false;
		fragment.requestUrl = "search/getResults?q="+ Uri.encode(fragment.searchString)+"&lat=" +SearchActivity.searchLat+"&lng="+ SearchActivity.searchLng+"&dist="+SearchActivity.searchRadius+"&plow="+SearchActivity.priceLow+"&phigh="+SearchActivity.priceHigh+"&stype=online&start_index="+identifier[0]+"&du="+SearchActivity.distanceUnit+"&m_param="+fragment.sortMode;
		fragment.responseText = HttpHelper.getRequest(fragment.requestUrl,fragment.getSherlockActivity());
		// HttpHelper reports failures as marker strings, and each marker maps to a user message
		// here.
		if (fragment.responseText == null)
			result = null;
		else
		if (fragment.responseText.equals("clientprotocolexception")){
			result = "Unable to process, please try later";
		}else
		if(fragment.responseText.equals("ioexception")){
			result = "No network available";
		}else
		if(fragment.responseText.equals("exception")){
			result = "Unable to process, please try later";
		}
		else if(fragment.responseText.equals("")||fragment.responseText.equalsIgnoreCase("[]")){
			// An empty body or "[]" means there are no more pages to load.
			fragment.endReached = true;
			result = "";
		}
		else if(fragment.responseText.equalsIgnoreCase("logout")){
			result = "logout";
		} else {
			JSONArray jItems = new JSONArray();
			try {
				fragment.responseObject = new JSONObject(fragment.responseText);
				jItems = fragment.responseObject.getJSONArray("content");

			} catch (JSONException e) {
			}
			// If the body is not a JSON object with "content", jItems stays empty and nothing is
			// added.
			for(int ic =0;ic< jItems.length();ic++) {
				try {
					JSONObject instObj = jItems.getJSONObject(ic);
					String image_url = instObj.getString("image");
					String item_name =instObj.getString("product");
					String price = instObj.getString("price");
					String store_name = instObj.getString("store_name");
					String website_url = instObj.getString("url");
					SearchResultItem item = new SearchResultItem(image_url,item_name+" \u2022 "+price,"@ "+store_name,website_url,0,0,0,0);
					rows.add(item);
					
				} catch (JSONException e) {
					result = e.toString();
					// The first item missing a field stops the page and returns the exception
					// text. No item of the page is shown.
					return result;
				}
			}
			result = "success";
		}
		return result;
	}

	protected final void onPostExecute(Object result) {
		String res = (String)result;
		try {
			if (res!=null)
			{
				JSONArray jContent = new JSONArray();
			
				// responseText is parsed again here to learn the page size.
				try {
					jContent = new JSONObject(fragment.responseText).getJSONArray("content");
				} catch (JSONException e) {
					// A body that is not a JSON object with "content" leaves jContent empty.
				}
				if (res.equalsIgnoreCase("success") || res.equals("") ) {
					if (jContent.length() == 0) {
						fragment.endReached = true;
						if (!fragment.appending) {
							// Removing the footer first keeps only one copy of it in the list.
							fragment.listView.removeFooterView(fragment.footerView);
							((TextView)fragment.footerView.findViewById(R.id.footer)).setText("There are no online prices reported for "+ fragment.searchString);
							fragment.listView.addFooterView(fragment.footerView);
						}
						else {
							fragment.listView.removeFooterView(fragment.footerView);
						}

					} else {
						// The rows parsed in the background join the list here, on the UI thread.
						fragment.adapter.values.addAll(rows);
						fragment.adapter.notifyDataSetChanged();

					}
				} else {
					Toast.makeText(fragment.getSherlockActivity(),res, Toast.LENGTH_LONG).show();
				}
				// Fewer than a full page of results means there is nothing more to load
				if (jContent.length() > 0 && jContent.length() < 10) {
					fragment.listView.removeFooterView(fragment.footerView);
					fragment.endReached = true;
				}
				// Cleared only when a result came back; a null result leaves loading set.
				fragment.loading = false;
			}
		}
		catch (Exception e)
		{
		}
	}
	
	SearchFetchTask(OnlinePriceSearchFragment fragment) { this.fragment = fragment; fragment.task = this; }

	SearchFetchTask(OnlinePriceSearchFragment fragment, byte b) { this(fragment); }
}
