/*
 * Posts a thank for an entry and broadcasts the new count when it succeeds. doInBackground calls
 * addThank with {entry id, entry type}, which stores the ids and the server's count in fields. On
 * success, onPostExecute passes them to the ThankObservable returned by
 * SharedSingletons.getProfileStore() and calls onSuccess; otherwise it calls onFailure with the
 * result string. Both hooks do nothing here, and subclasses can override them.
 */
package com.zenvomex.mobileapp;

import android.content.Context;
import android.os.AsyncTask;

import com.zenvomex.mobileapp.network.HttpHelper;

import org.json.JSONObject;

public class ThankTask5 extends AsyncTask
{

	private ThankObservable thankNotifier;
	Context context;
	private int entryId, entryTypeId, thankCount;
	
    public ThankTask5(Context c)
    {
    	context=c;
    	thankNotifier=SharedSingletons.getProfileStore();
    }
    
    @Override
	protected Object doInBackground(Object... params) 
    {
		return addThank((String[])params);
	}

	@Override
	protected void onPostExecute(Object result) 
	{
		if(result!=null)
		{
			if(((String)result).equalsIgnoreCase("success"))
			{
				thankNotifier.notifyThank(entryTypeId, entryId, thankCount);
			    onSuccess();
				return;
			}
			if(((String)result).equalsIgnoreCase("already"))
			{
			}
			// Every non-null result other than success, including "already", reaches onFailure.
			onFailure((String)result);
		}
	}
	
	private String addThank(String[] params)
	{
		String ret = null;
		String[][] postParams = new String[2][2];
		postParams[0][0] = "eid";
		postParams[0][1] = params[0];
		postParams[1][0] = "type";
		postParams[1][1] = params[1];
		
		// Both parameters must be decimal integers, because parseInt throws otherwise.
		entryId=Integer.parseInt(params[0]);
		entryTypeId=Integer.parseInt(params[1]);
		
		String response = null;
		response=HttpHelper.postMultipart("/thank/addThank", postParams, context);
		if(response==null)
			ret = null;
		else if(response.equals("clientprotocolexception"))
			ret = "Unable to process, please try later";
		else if(response.equals("ioexception"))
			ret = "No network available";
		else if(response.equals("exception"))
			ret = "Unable to process, please try later";
		else
		{
			try 
			{
				JSONObject responseJson = new JSONObject(response);
        		String status = responseJson.getString("status");
        		// A status other than success or error also counts as success, but count is not
        		// read, so thankCount keeps its earlier value.
        		if(status.equalsIgnoreCase("success"))
        		{
        			thankCount=responseJson.getInt("count");
        			ret = "success";
        		}
        		else if(status.equalsIgnoreCase("error"))
        		{
        			// The server's error_type string becomes the result passed to onFailure.
        			ret = responseJson.getString("error_type");
        		}
        		else
        		{
        			ret="success";
        		}
			} 
			catch (Exception e) 
			{
				// An unparseable reply yields "", which is not null and so goes to onFailure.
				ret = "";
			}
		}
		
		return ret;
	}
	
	protected void onFailure(String error) {}
	protected void onSuccess() {}
}
