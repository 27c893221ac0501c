/*
 * Deletes an entry point on the server and, on success, tells the shared DeleteNotifier about it
 * and about each dependent entry. The background step sends entry id, var code and attempt, keeps
 * the parsed id and code in fields, and returns the raw JSON only when the status is success,
 * otherwise null. onPostExecute then notifies observers and calls onResponse, or calls
 * onNoResponse for null.
 */
package com.zenvomex.mobileapp;

import android.content.Context;
import android.os.AsyncTask;

import com.zenvomex.mobileapp.network.HttpHelper;

import org.json.JSONObject;

public class DeleteEntryPointTask extends AsyncTask<String, Object, String> {

	Context context;
	private int entryId;
	private int entryPointCode;
	/**
	 * Taken from SharedSingletons, so observers registered there hear these deletions.
	 */
	private DeleteNotifier notifier;

	public DeleteEntryPointTask(Context context) {

		this.context = context;
		this.notifier = SharedSingletons.getWantStore();
	}

	@Override
	protected String doInBackground(String... args) {
		return deleteEntryPoint(args);
	}

	@Override
	protected void onPostExecute(String result) {
		if(result!=null) {
		
			try{
			JSONObject jObj = new JSONObject(result);
			for(int i=0;i<jObj.getJSONArray("dependent").length();i++){
				
				// Each dependent item is two integers joined by an underscore, type first:
				// "12_345" gives notifyDelete(12, 345).
				String[] fields = jObj.getJSONArray("dependent").getString(i).split("_");
				notifier.notifyDelete(Integer.parseInt(fields[0]), Integer.parseInt(fields[1]));
			
			
			}
			// Sent after the dependents. A missing dependent array or an unparsable item jumps to
			// the empty catch and skips the rest, including this call, while onResponse still
			// runs.
			notifier.notifyDelete(entryPointCode, entryId);
			}
			catch(Exception e){}
	
			onResponse(result);}
				else{
					onNoResponse();
				}	
	}

	/**
	 * Expects args as entry id, var code and attempt, in that order.
	 */
	private String deleteEntryPoint(String... args) {
		
		String nameValuePairs[][] = new String[3][2];
		nameValuePairs[0][0] = "entry_id";
		nameValuePairs[0][1] = args[0];
		nameValuePairs[1][0] = "var_code";
		nameValuePairs[1][1] = args[1];
		nameValuePairs[2][0] = "attempt";
		nameValuePairs[2][1] = args[2];
		// Parsed before the request, so a non-numeric id or code throws before anything is sent.
		entryId = Integer.parseInt(args[0]);
		entryPointCode=Integer.parseInt(args[1]);
		String res = HttpHelper.postMultipart(
				"/ajax/deleteEntryPoint", nameValuePairs, context);
		
		String res2;
		if (res == null) {
			res2 = null;
		} else if (res.equals("clientprotocolexception")) {
			// Request errors are returned as null, so they lead to onNoResponse and trigger no
			// notifications.
			res2 = null;
		}

		else if (res.equals("ioexception")) {
			res2 = null;
		}

		else if (res.equals("exception")) {
			res2 = null;
		} else {
			try{
				JSONObject jObject = new JSONObject(res);
				if(jObject.getString("status").equals("success")){
					res2 = res;
				}
				else{
					res2 = null;
				}
			}
			catch(Exception e){
				res2 = null;
			}
		}
		return res2;
	}

	protected void onResponse(String result){
		
		
	}

	protected void onNoResponse(){
		
		
	}

}
