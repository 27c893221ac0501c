/*
 * Loads one page of offers the current user is interested in. The background step posts user_id
 * and start_index to /dashboard/fetchinterestslist and parses the "ints" array into rows. It
 * returns null on failure, "empty" when there are no items and "success" otherwise. onPostExecute
 * then runs on the UI thread: it appends rows, shows or removes the footer, and always clears
 * LoadingNextData so OffersScrollListener2 can start the next page.
 */
package com.zenvomex.mobileapp;

import android.os.AsyncTask;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvomex.mobileapp.network.HttpHelper;

import org.json.JSONArray;
import org.json.JSONObject;

final class InterestsTask extends AsyncTask {
	/**
	 * Number of items in the last parsed page, 0 until a page parses; onPostExecute reads it to
	 * spot a short final page.
	 */
	private int itemCount;
	private String response;
	/**
	 * Filled on the background thread and read in onPostExecute; an AsyncTask runs only once, so
	 * it holds a single page.
	 */
	private final java.util.ArrayList<OfferItem> rows = new java.util.ArrayList<OfferItem>();

	final OffersFromAStoreActivity activity;
	
	@Override
    protected final Object doInBackground(Object... params) {
		// Callers pass a String[] to execute, which arrives as params itself, so the cast holds.
		return fetchInterests((String[]) params);
    }
	
	@Override
	protected final void onPostExecute(Object obj){
		String result = (String)obj;
		super.onPostExecute(result);
		if (result != null){
			// "empty" means the server returned zero items.
			if (result.equals("empty")){
				activity.noMoreItems = true;
				// notFirst is false only for start index "0", so an empty first page shows a "no
				// offers" footer, while an empty later page just drops the loading footer.
				if (activity.notFirst == false){
					activity.listView.removeFooterView(activity.footerView);
					 TextView footer = (TextView) activity.footerView.findViewById(R.id.footer);
	                footer.setText("No offers you are interested in");
	                activity.listView.addFooterView(activity.footerView);
				} else {
					activity.listView.removeFooterView(activity.footerView);
				}
			} else{
				// The rows parsed in the background join the list here, on the UI thread.
				activity.offersAdapter.values.addAll(rows);
				activity.offersAdapter.notifyDataSetChanged();
			}
			
		}else{
			 Toast.makeText(activity, "Unable to process, please try later", Toast.LENGTH_SHORT).show();
		}
		
		// A page of 1 to 9 items is taken as the last one, for example 7 items removes the footer
		// and stops further loads. 0 items goes through the "empty" branch, and 10 leaves paging
		// open.
		if ((itemCount > 0) && (itemCount < 10)){
			activity.listView.removeFooterView(activity.footerView);
			activity.noMoreItems = true;
		}
		// Cleared on every outcome, failure included, so a later scroll can try again.
		activity.LoadingNextData = false;
	}
	
	private InterestsTask(OffersFromAStoreActivity offersfromastoreactivity) {
		activity = offersfromastoreactivity;
	}
	
	InterestsTask(OffersFromAStoreActivity offersfromastoreactivity,
			byte byte0) {
		this(offersfromastoreactivity);
	}

	private String fetchInterests(String... params){
        // Any start index other than "0" marks a follow-up page; onPostExecute uses this to pick
        // the footer text.
        if (!params[0].equals("0") ){
    		activity.notFirst = true;
    	} else {
    		activity.notFirst = false;
    	}
        String[][] data = new String[2][2];
        data[0][0] = "user_id";
 	   	data[0][1] = new StringBuilder(String.valueOf(activity.currentUserId)).toString();
 	   	data[1][0] = "start_index";
 	   	data[1][1] = params[0];
 	   	// A null reply means the request failed; onPostExecute shows a toast for it.
 	   	response = HttpHelper.postMultipart("/dashboard/fetchinterestslist", data, activity);
         if(response == null) {
         	return null;
         } else {
 			try{
 				JSONObject jObj = new JSONObject(response);
 				JSONArray offers = jObj.getJSONArray("ints");
 				itemCount = offers.length();
 				if (itemCount != 0) {
 					// Set here already, and again in onPostExecute, so a page shorter than 10 ends
 					// paging.
 					if (itemCount < 10) {
 						activity.noMoreItems = true;
 					}
 					JSONObject j;
 					for (int i = 0; i < itemCount; i++){
 						j = offers.getJSONObject(i);
 						rows.add(new OfferItem(j.getInt("campaign_id"),  j.getInt("action_id") ,j.getInt("entry_id"),j.getInt("product_id"),j.getString("image"),j.getString("name"),j.getString("mrp") , j.getString("price") ,j.getInt("perc_disc"),j.getString("store_name"), j.getString("description"),j.getLong("ending_timestamp") , j.getInt("user_id"),j.getString("url"),j.getInt("is_interested")));
 					}
 				} else {
 					activity.noMoreItems = true;
 					return "empty";
 				}
 			} catch (Exception e){
 				return null;
 			}
 			return "success";
 		}
     }	
}
