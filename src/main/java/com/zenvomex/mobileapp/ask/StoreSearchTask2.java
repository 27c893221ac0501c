/*
 * Searches stores by name near the question's location and offers the results as suggestions in
 * the store field. onPreExecute shows the progress bar, and doInBackground posts the typed text to
 * a search path built from ask_lat and ask_lng. onPostExecute hides the bar, fills the activity's
 * sIds, sNames and stores from the JSON array, sets a two-line adapter on storeET and shows the
 * dropdown while the activity is active. StoreSearchTextWatcher2 cancels an older task before
 * starting a new one.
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

final class StoreSearchTask2 extends AsyncTask 
{
	final AskPriceResponseActivity askActivity;
	
	StoreSearchTask2(AskPriceResponseActivity askActivity)
	{
		super();
		this.askActivity = askActivity;
	}

	@Override
	protected final Object doInBackground(Object... args)
   {
  	 	String[] searchText = (String[]) args;
   	 
  	 	return searchStores(searchText);
   }
   
	private String searchStores(String...searchText)
	{
	        String responseBody = null;
	        
	        String[][] param = new String[1][2];
	        param[0][0] = "str";
	        param[0][1] = searchText[0];
	        
	        try
	        {
	        	// Cancellation is checked both before and after the request, so a search overtaken
	        	// while waiting returns null instead of its reply.
	        	if(isCancelled())
	        	{
	        		responseBody = null;
	        	}
	        	else
	        	{		
	        		// With ask_lat 12.5 and ask_lng 77.6, the path is "/ajax/search/12.5/77.6".
	        		responseBody = HttpHelper.postMultipart("/ajax/search/" + askActivity.ask_lat + "/"+askActivity.ask_lng, param,askActivity);
	        		
	        		if(isCancelled())
		        	{
		        		responseBody = null;
		        	}
	        	}
	   	    }	
	        catch(Exception ex)
	        {	
	        }
	   	    
	   	    // Null on cancel or exception. HttpHelper's marker strings such as "ioexception" are
	   	    // passed through and fail the JSON parse in onPostExecute.
	   	    return responseBody;
    	}
   
   	@Override
   	protected final void onPostExecute(Object result) 
   	{
   		String response = (String)result;
   		askActivity.progressBar.setVisibility(View.GONE);
   		if(response != null)
   		{	
   			try 
   			{
   				// sNames and stores are replaced before parsing, while sIds is written by index
   				// into the existing array, which must hold at least numRecords entries.
   				askActivity.sNames = new ArrayList<String>();
   				JSONArray arr = new JSONArray(response);
           	    int numRecords = arr.length();
           	    askActivity.stores = new ArrayList<StoreInfo>();
           	    for(int i=0;i<numRecords;i++)
           	    {
           	    	askActivity.sIds[i] = arr.getJSONObject(i).getInt("trader_id");
           	    	askActivity.sNames.add(arr.getJSONObject(i).getString("shop_name"));
           	    	askActivity.stores.add(new StoreInfo(arr.getJSONObject(i).getInt("trader_id"),
               	    						    		    arr.getJSONObject(i).getString("shop_name"),
               	    						    		    arr.getJSONObject(i).getString("address"),
               	    						    		    1));
           	    	}
           	    
           	    	TwoLineDropdownAdapter adapter = new TwoLineDropdownAdapter(askActivity,
  	    																R.layout.dropdown_text_twoline,
  	    							                    	    		    R.id.text1_twoLineDropDown,
  	    							                    	    		    askActivity.stores
           	    							                    	    	 );
           	    	// The adapter is built from the same stores list that StoreSelectListener
           	    	// indexes by position.
           	    	askActivity.storeET.setAdapter(adapter);

   			} catch (Exception e) 
   			{ 
   				// Any parse error returns before the dropdown is shown, but the progress bar has
   				// already been hidden.
   				return;
   			}
   			
   			try
   			{
   				// The dropdown is shown only while the activity's active flag is set, and errors
   				// from showing it are ignored.
   				if(askActivity.active)
   				{
   				    askActivity.storeET.showDropDown(); 
   				}
   			}
   			catch(Exception e)
   			{
   			}
   		}
   	}
   
   	@Override
   	protected final void onPreExecute() 
   	{
   		super.onPreExecute();
   		askActivity.progressBar.setVisibility(View.VISIBLE);
   	}
}
