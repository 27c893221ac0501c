/*
 * Fetches the current question's responses again and swaps them into the list already on screen.
 * loadResponses posts the ask id, parses each response into the private rows list and returns a
 * status. onPostExecute, on the UI thread, then copies rows into the activity's shared
 * response_items_list and notifies the existing adapter, so the adapter and footer view set up by
 * AskDetailsLoadTask must already exist. A null status leaves the screen as it is, and error
 * strings are shown as toasts.
 */
package com.zenvomex.mobileapp.ask;

import android.os.AsyncTask;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvomex.mobileapp.R;
import com.zenvomex.mobileapp.network.HttpHelper;

import org.json.JSONArray;
import org.json.JSONObject;

final class AskResponsesRefreshTask extends AsyncTask
{
	private String responseBody;
	/**
	 * Written only by the background step and read once in onPostExecute; since an AsyncTask runs
	 * once, the list starts empty.
	 */
	private final java.util.ArrayList<AskResponse> rows = new java.util.ArrayList<AskResponse>();
	
	final AskActivity askActivity;
	
	AskResponsesRefreshTask(AskActivity askActivity)
	{
		super();
		this.askActivity = askActivity;
	}

	@Override
	protected final Object doInBackground(Object... args0)
   {
		return loadResponses();
   }
	
   @Override
   protected final void onPostExecute(Object result) 
   {
    	String status = (String) result;
    	if(status != null)
    	{	
    		// Points the adapter at the shared list, which is refilled in place on success.
    		askActivity.askResponsesAdapter.values = askActivity.response_items_list;
    		// On "empty", response_items_list is cleared, the adapter is notified and the footer is shown.
    		if(status.equals("empty"))
	    	{	
	    		askActivity.response_items_list.clear();
	    		askActivity.askResponsesAdapter.notifyDataSetChanged();
	    		// Removing the footer before adding it keeps a single copy of the footer when
	    		// "empty" comes back on repeated refreshes.
	    		askActivity.listView.removeFooterView(askActivity.footerView);
	    		askActivity.listView.addFooterView(askActivity.footerView);
	    		TextView footer = (TextView)askActivity.footerView.findViewById(R.id.footer);
				footer.setText("No responses yet");
			}
			else if(status.equals("success"))
			{
				 if (askActivity.listView.getAdapter() != null) 
				 {
					 askActivity.listView.removeFooterView(askActivity.footerView);
		       }
				 // The rows parsed in the background join the list here, on the UI thread.
				 askActivity.response_items_list.clear();
				 askActivity.response_items_list.addAll(rows);
				 askActivity.askResponsesAdapter.notifyDataSetChanged();
			}
			else
			{
				Toast.makeText(askActivity,status,Toast.LENGTH_LONG).show();
			}
    	}
   }
   
   private String loadResponses() 
	 {
		
		String[][] param = new String[1][2];

    	param[0][0] = "ask_id";
    	param[0][1] = askActivity.qsn_ask_id + "";
    	
	    // Uses the same endpoint and marker strings as AskDetailsLoadTask.
	    responseBody = HttpHelper.postMultipart("/ask/fetchResponses", param,askActivity);
    	
    	if (responseBody != null)
    	{	
    		if(responseBody.equals("clientprotocolexception"))
    		{
    			return "Unable to process, please try later";
    		}
    		
    		else if(responseBody.equals("ioexception"))
    		{
    			return "No network available";
    		}
    		
    		else if(responseBody.equals("exception"))
    		{
    			return "Unable to process, please try later";
    		}
    		else
    		{
    			//Read JSON and populate list view
    			try{
    			
    				JSONObject jsonObj = new JSONObject(responseBody);
    				if(jsonObj.getString("status").equalsIgnoreCase("success"))
    				{
    					JSONArray allResponses = jsonObj.getJSONArray("responses");
    					// response_count changes here even when parsing a later item fails and the
    					// list on screen is left unchanged.
    					askActivity.response_count = allResponses.length();
    					if(askActivity.response_count > 0)
    					{
    						// The list is cleared only when the array has items. A missing key
    						// inside the loop stops it and leaves the list as it was.
    						for(int i=0;i<askActivity.response_count;i++)
     					    {
    							JSONObject obj = allResponses.getJSONObject(i);
    							rows.add(new AskResponse(obj.getInt("rid"),obj.getString("ans_text"),obj.getInt("ans_uid"),obj.getString("ans_uname")
    	            					,obj.getString("user_img"),obj.getLong("unix_timestamp"),obj.getInt("ans_accepted"),obj.getInt("ans_type"),obj.getString("url"),obj.getInt("validation_type"),obj.getInt("upvote_count"),obj.getInt("net_vote_count"),obj.getInt("comments_count"),obj.getString("upvoted_users_url"),obj.getString("comment")));
    					     }
    						return "success";
    					   }
    					else
   				        {
    						return "empty";
    				    }
    				}
    				else
    				{
    					return "Unable to get responses. Please try later";
    				}
    			}
    			catch(Exception ex)
    			{
    				return "Unable to get responses. Please try later";
    			}
    		}
    	}
    	else
    	{
    		// With a null result, onPostExecute changes nothing.
    		return null;
    	}
  }
}
