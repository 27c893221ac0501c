/*
 * Searches the server for stores that match the typed text near the ask's location and fills the
 * store field's two-line dropdown with the results. The progress bar shown in onPreExecute is
 * hidden when a result arrives. A newer search started by StoreSearchTextWatcher cancels the
 * running one.
 */
package com.zenvomex.mobileapp.ask;

import android.os.AsyncTask;

import android.view.View;
import com.zenvomex.mobileapp.R;
import com.zenvomex.mobileapp.StoreInfo;
import com.zenvomex.mobileapp.adapters.TwoLineDropdownAdapter;
import com.zenvomex.mobileapp.network.HttpHelper;

import java.util.ArrayList;

import org.json.JSONArray;

final class StoreSearchTask extends AsyncTask{
	final AskStoreResponseActivity activity;
	
	private StoreSearchTask(AskStoreResponseActivity a){
		activity = a;
	}
	
	StoreSearchTask(AskStoreResponseActivity a, byte unused){
		this(a);
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		activity.progressBar.setVisibility(View.VISIBLE);		
	}
	@Override
	protected final Object doInBackground(Object... params){
		return searchStores((String[])params);
	}
	@Override
	protected final void onPostExecute(Object result)
	{
		String data = (String)result;
		activity.progressBar.setVisibility(View.GONE);
		if(data != null){
			try{
				// Expects a JSON array of objects with trader_id, shop_name and address. sIds,
				// sNames and stores are filled at the same index, and stores backs the dropdown
				// that StoreSelectedListener reads on a pick.
				activity.sNames = new ArrayList<String>();
				final JSONArray products = new JSONArray(data);
				activity.stores = new ArrayList<StoreInfo>();
				
				for(int i=0; i<products.length(); i++) {
		        	activity.sIds[i] = products.getJSONObject(i).getInt("trader_id");
		        	activity.sNames.add(products.getJSONObject(i).getString("shop_name"));
		        	
		        	//new two line dropdown process
		        	activity.stores.add(new StoreInfo(products.getJSONObject(i).getInt("trader_id"), 
		        			products.getJSONObject(i).getString("shop_name"),
		        			products.getJSONObject(i).getString("address"),1));
		        	
				}
	            final TwoLineDropdownAdapter tldAdapter = new TwoLineDropdownAdapter(activity,
						R.layout.dropdown_text_twoline, R.id.text1_twoLineDropDown, activity.stores);
				
				activity.storeET.setAdapter(tldAdapter);
			} catch(Exception e) {
				return;
			}	
			try {
				// The dropdown opens only while the activity is marked active.
				if(activity.active) {
				    activity.storeET.showDropDown();
				}
			} catch(Exception e) {
				
			}
		}
	}
	
	private String searchStores(String... params) {
		String str = null;
		final int a = 1;
		final int b = 2;
		final String temp[][] = new String [a][b];
		temp[0][0] = "str";
		temp[0][1] = params[0];
		
		// Cancellation is checked before and after the request, so a superseded search yields null
		// instead of stale results.
		if (isCancelled()) {
				return null;
        }
		
		try {
			str = HttpHelper.postMultipart("/ajax/search/" + activity.ask_lat + "/" + activity.ask_lng, temp, activity);
			
			if (isCancelled()) {
				str = null;
				return str;
            }
		}catch ( Exception e){
			return str;
		}
		return str;
	}	
}
