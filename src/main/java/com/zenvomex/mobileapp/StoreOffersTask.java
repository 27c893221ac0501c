/*
 * Loads the next page of offers from one store. The background step posts strid and, as
 * exclude_ids, the campaign ids already in the list to /powerstore/fetchOffers, then parses the
 * "other_off" array into rows. It returns null on failure, "empty" for zero items and "success"
 * otherwise. onPostExecute runs on the UI thread and appends the rows or sets the footer, and
 * always clears LoadingNextData so scrolling can request more.
 */
package com.zenvomex.mobileapp;

import android.os.AsyncTask;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvomex.mobileapp.network.HttpHelper;

import org.json.JSONArray;
import org.json.JSONObject;

final class StoreOffersTask extends AsyncTask {
	/**
	 * Size of the parsed page, 0 until parsing succeeds; onPostExecute compares it with the page
	 * size of 10.
	 */
	private int itemCount;

	final OffersFromAStoreActivity activity;
	
	@Override
    protected final Object doInBackground(Object... params) {
		// execute receives a String[], which becomes params itself, so the cast holds.
		return fetchOffers((String[]) params);
    }
	
	@Override
	protected final void onPostExecute(Object obj){
		String result = (String)obj;
		super.onPostExecute(result);
		if (result != null){
			// "empty" means the store returned no further offers.
			if (result.equals("empty")){
				activity.noMoreItems = true;
				// Only a load with argument "0" leaves notFirst false, so only then does the
				// footer show "No Offers"; later empty pages just drop it.
				if (activity.notFirst == false){
					activity.listView.removeFooterView(activity.footerView);
	    	 		TextView footer = (TextView) activity.footerView.findViewById(R.id.footer);
	                footer.setText("No Offers");
	                activity.listView.addFooterView(activity.footerView);
				} else {
					activity.listView.removeFooterView(activity.footerView);
				}
			} else{
				// The rows parsed in doInBackground join the list here, on the UI thread.
				activity.offersAdapter.values.addAll(rows);
				activity.offersAdapter.notifyDataSetChanged();
			}
			
		}else{
			 Toast.makeText(activity, "Unable to process, please try later", Toast.LENGTH_SHORT).show();
		}
		
		// A page of 1 to 9 offers is the last one: for example 4 offers removes the footer and
		// sets noMoreItems. Zero offers went through "empty" above.
		if ((itemCount > 0) && (itemCount < 10)){
			activity.listView.removeFooterView(activity.footerView);
			activity.noMoreItems = true;
		}
		// Reset whatever the result, so a failed load can be retried by scrolling.
		activity.LoadingNextData = false;
	}
	
	private StoreOffersTask(OffersFromAStoreActivity offersfromastoreactivity) {
		activity = offersfromastoreactivity;
	}
	
	StoreOffersTask(OffersFromAStoreActivity offersfromastoreactivity,
			byte byte0) {
		this(offersfromastoreactivity);
	}
	
	private String response;
	/**
	 * Filled in fetchOffers and read in onPostExecute; an AsyncTask executes once, so it holds one
	 * page.
	 */
	private final java.util.ArrayList<OfferItem> rows = new java.util.ArrayList<OfferItem>();
	private String fetchOffers(String... params){
        // params[0] only decides notFirst here; paging is driven by exclude_ids, not by an index.
        if (!params[0].equals("0") ){
    		activity.notFirst = true;
    	} else {
    		activity.notFirst = false;
    	}
        String[][] data = new String[2][2];
        data[0][0] = "strid";
 	   	data[0][1] = new StringBuilder(String.valueOf(activity.storeId)).toString();
 	   	// Every campaign id already listed is sent, each followed by a comma: ids 3 and 8 give
 	   	// "3,8,". The server can then return only new offers.
 	   	int size = activity.offersAdapter.values.size();
 	   	StringBuilder ids = new StringBuilder();
 	   	for (int i = 0; i < size; i++){
 	   		ids.append(activity.offersAdapter.values.get(i).campaignId);
 	   		ids.append(",");
 	   	}
 	    data[1][0] = "exclude_ids";
 	   	data[1][1] = ids.toString(); 	   		
        response = HttpHelper.postMultipart("/powerstore/fetchOffers", data, activity);
        // A null reply means the request failed; onPostExecute turns it into a toast.
        if(response == null) {
        	return null;
        } else {
			try{
				JSONObject jObj = new JSONObject(response);
				JSONArray offers = jObj.getJSONArray("other_off");
				itemCount = offers.length();
				if (itemCount != 0) {
					// A page shorter than 10 marks the end here; onPostExecute also removes the
					// footer for it.
					if (itemCount < 10) {
						activity.noMoreItems = true;
					}
					JSONObject j;
					for (int i = 0; i < itemCount; i++){
						j = offers.getJSONObject(i);
						// Each row needs every key read here. A missing key throws and the call
						// returns null and no row is shown.
						rows.add(new OfferItem(j.getInt("campaign_id"), j.getInt("action_id"), j.getInt("entry_id"), j.getInt("product_id"),j.getString("image"),j.getString("name"),j.getString("old_price"),j.getString("best_price") ,j.getInt("disc"),j.getString("shop_name"), j.getString("description"),j.getLong("ending_timestamp"), j.getInt("created_by"),j.getString("url"),j.getInt("is_interested")));
					}
				} else {
					activity.noMoreItems = true;
					return "empty";
				}
			} catch (Exception e){
				// A parse failure drops the whole page, and any rows already parsed are ignored
				// because onPostExecute adds rows only for a non-null result.
				return null;
			}
			return "success";
		}
    }
}
