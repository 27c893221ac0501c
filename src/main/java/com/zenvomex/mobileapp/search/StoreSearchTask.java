/*
 * Fetches one page of store results for StoreSearchFragment and adds them to its list and map
 * markers. doInBackground builds a request from the search string and SearchActivity's static
 * filters, keeps the raw reply on the fragment, parses it into private row lists and returns a
 * status string; onPostExecute turns that status into list updates, a toast or end-of-results
 * handling. The constructor registers each task as the fragment's task.
 */
package com.zenvomex.mobileapp.search;

import android.net.Uri;
import android.os.AsyncTask;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvomex.mobileapp.R;
import com.zenvomex.mobileapp.SearchItemOnMap;
import com.zenvomex.mobileapp.network.HttpHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class StoreSearchTask extends AsyncTask
{
	final StoreSearchFragment fragment;
	/**
	 * Rows and markers parsed off the UI thread are held here until onPostExecute adds them.
	 */
	private final java.util.ArrayList<SearchResultItem> rows = new java.util.ArrayList<SearchResultItem>();
	private final java.util.ArrayList<SearchItemOnMap> mapRows = new java.util.ArrayList<SearchItemOnMap>();
	
	private StoreSearchTask(StoreSearchFragment storeSearchFragment)
	{
		this.fragment = storeSearchFragment;
		this.fragment.task = this;
	}

	/**
	 * The byte argument only selects this constructor; its value is not read.
	 */
	StoreSearchTask(StoreSearchFragment storeSearchFragment, byte unused)
	{
		this(storeSearchFragment);
	}
	
	@Override
	protected final Object doInBackground(Object ... params)
    {  
        return this.fetchResults((String[])params);
    }
	
	private String fetchResults(String ... params)
    {
        String response = null;
        
        // Any start index other than "0" marks this fetch as appending to rows already shown.
        if (!params[0].equals("0"))
        {
       	 this.fragment.appending = true;
        }
        else
        {
       	 this.fragment.appending = false;
        }
                    
        // Every filter value is read from SearchActivity's static fields at fetch time, so a Save
        // made while paging applies to the next page.
        String requestUrl = "search/getResults?q=" +Uri.encode( this.fragment.searchString) + "&lat=" + SearchActivity.searchLat + "&lng=" + SearchActivity.searchLng+"&dist=" + SearchActivity.searchRadius + "&plow=" + SearchActivity.priceLow + "&phigh=" + SearchActivity.priceHigh + "&stype=stores&start_index=" + params[0]+"&du="+SearchActivity.distanceUnit+"&m_param="+this.fragment.sortMode;
        this.fragment.queryUrl = requestUrl;
        
        this.fragment.rawResponse = HttpHelper.getRequest(requestUrl,this.fragment.getSherlockActivity());
        
        
         if (this.fragment.rawResponse == null)
    	 {
        	 response = null;
    	 } 
        	
    	 else
    	 {
    		 // Replies equal to these words are mapped to texts that onPostExecute shows as a
    		 // toast.
    		 if (this.fragment.rawResponse.equals("clientprotocolexception"))
             	 response ="Unable to process, please try later";
             else if (this.fragment.rawResponse.equals("ioexception"))
             	 response ="No network available";
             else if (this.fragment.rawResponse.equals("exception"))
             	 response ="Unable to process, please try later";
             else if (this.fragment.rawResponse.equals("") || this.fragment.rawResponse.equalsIgnoreCase("[]"))
             {
            	 this.fragment.endReached = true;
            	 
            	 response ="";
             }
            else
            {
            	// A logout reply is returned as is, so onPostExecute toasts the word logout.
            	if (this.fragment.rawResponse.equalsIgnoreCase("logout"))
            	{
            		response ="logout";
            	}
            	else
            	{
            	 // If parsing fails, an error message becomes the result.
            	 JSONArray rawDatas = new JSONArray();
        		 try {
   	            	
 					this.fragment.responseObject = new JSONObject(this.fragment.rawResponse);
					rawDatas = this.fragment.responseObject.getJSONArray("content");
				 } catch (JSONException e) 
				 {
		            	 return "Unable to process, please try later";
				 }
 
                 
                 for (int i = 0, count = rawDatas.length(); i < count; ++i)
                 {
                     try 
                     {
                         JSONObject jObj = rawDatas.getJSONObject(i);
                         
                         String addressText = "";
                         
                         // The address line is area, else landmark, else address, plus the city:
                         // area "", landmark "Gate 2" and city "Oldtown" give "Gate 2, Oldtown".
                         if (!jObj.getString("area").equals(""))
               			  addressText = jObj.getString("area");
               		  else if (!jObj.getString("landmark").equals(""))
               			  addressText = jObj.getString("landmark");
               		  else 
               			  addressText = jObj.getString("address");
                         
                         rows.add(new SearchResultItem(jObj.getString("image"),
                        		 jObj.getString("shop_name"), addressText+", "+jObj.getString("city"), jObj.getString("url"), jObj.getDouble("lat"), jObj.getDouble("lng"),0,0));
                         // Map markers join mapLocations on the UI thread, capped at 20 with the user marker.
                         mapRows.add(new SearchItemOnMap(jObj.getDouble("lat"), jObj.getDouble("lng"), jObj.getString("shop_name"), addressText+", "+jObj.getString("city"), jObj.getString("url"), "store"));
                     }
                     catch (JSONException e)
                     {
                         // A malformed item ends the loop. No item of the page is shown, and
                         // the error text becomes the result.
                         return e.toString();
                     }
                 }
                
                 
            	 response = "success";
            	}
                
             }
    	 }
         
         return response;        
    }

	@Override
	protected final void onPostExecute(Object result)
    {
   	 // An exception anywhere in this method is caught, and the update it interrupted is left where
   	 // it stopped.
   	 try
   	 {
   	 String response = (String) result;
   	 JSONArray rawDatas = new JSONArray();
	    	 // loading is cleared first, on every outcome, so scrolling can request again even
	    	 // after an error.
	    	 this.fragment.loading = false;
		 if (response != null)
		 {
        	 if (response.equalsIgnoreCase("success"))
        		 rawDatas = new JSONObject(this.fragment.rawResponse).getJSONArray("content");
	    	 if (response.equalsIgnoreCase("success") || response.equals(""))
	    	 {
 		
	    		// An empty reply arrives as "" and also lands here with zero items.
	    		if (rawDatas.length() == 0)
			 	{
			 		this.fragment.endReached = true;
		            // On a first page the footer is removed and added back with the no-stores
		            // text; on a later page it is just removed, so paging stops.
		            if (!this.fragment.appending)
		            {
		         	   this.fragment.listView.removeFooterView(this.fragment.footerView);
				       ((TextView)this.fragment.footerView.findViewById(R.id.footer)).setText("There are no stores reported for "+this.fragment.searchString+". Try changing the filters");
			 		   this.fragment.listView.addFooterView(this.fragment.footerView);
			 		   
		            }
		            else
		            {
		            	this.fragment.listView.removeFooterView(this.fragment.footerView);
		            }
			 	}
				else
				{
					// The rows parsed in the background join the list here, on the UI thread.
					this.fragment.adapter.values.addAll(rows);
					for (SearchItemOnMap item : mapRows)
						if (this.fragment.mapLocations.size() < 20)
							this.fragment.mapLocations.add(item);
					this.fragment.adapter.notifyDataSetChanged();
				} 
	    	 }
	    	 
	    	 else
			 { 
				 Toast.makeText(this.fragment.getSherlockActivity(), response, Toast.LENGTH_LONG).show();
			 }

	    	 // From 1 to 9 items counts as the last page, so a full page is taken to be 10
	    	 // results.
	    	 if (rawDatas.length() > 0 && rawDatas.length() < 10)
	    	 {
	    		 this.fragment.listView.removeFooterView(this.fragment.footerView);
	    		 this.fragment.endReached = true;
	    	 }

		 }
		 
		 
   	 }
   	 catch (Exception e)
   	 {
   	 }
    }
	
}
