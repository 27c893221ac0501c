/*
 * Asks the server whether an entry has been deleted and calls the overridable onDeleted hook only
 * when the reply's deleted flag is true. Network failures, a false flag and unparsable replies all
 * end without a callback.
 */
package com.zenvomex.mobileapp;

import android.content.Context;
import android.os.AsyncTask;

import com.zenvomex.mobileapp.network.HttpHelper;

import org.json.JSONObject;

public class DeletedStatusTask extends AsyncTask<String, Object, String> {
	
	Context context;
	
	public DeletedStatusTask(Context context){
		
		this.context= context;
	}
	
	@Override
	protected String doInBackground(String... args) {
		return checkDeleted(args);
	}
	
	@Override
	  protected void onPostExecute(String result) {
			if(result!=null && result.equalsIgnoreCase("true")) {
				onDeleted();
			}
		}

	/**
	 * args[0] is the entry id and args[1] the var code. The returned string is "true", "false", an
	 * error message or null, but only "true" is acted on.
	 */
	private String checkDeleted(String... args) {
		
		String nameValuePairs[][] = new String[2][2];
		nameValuePairs[0][0] = "entry_id";
		nameValuePairs[0][1] = args[0];
		nameValuePairs[1][0] = "var_code";
		nameValuePairs[1][1] = args[1];
		

		String res = HttpHelper.postMultipart("/mobile/isDeleted", nameValuePairs, context);

		if (res == null ) {
			
			res = null;
		} 
		
		else if(res.equals("clientprotocolexception")){
			res = "Unable to process, please try later";
		}
		
		else if(res.equals("ioexception")){
			res = "No network available";
		}
		
		else if(res.equals("exception")){
			res = "Unable to process, please try later";
		}
		else{
			try {
				JSONObject jObj = new JSONObject(res);
				
				boolean deleted=jObj.getBoolean("deleted");
				
				if(deleted){
					res="true";
				}
				else {
					res="false";
				}
				
				
			} catch (Exception e) {
				// A reply without a boolean deleted field counts as not deleted.
				res = "false";
			}
		}
		return res;
	}

	protected void onDeleted() {

		
	}

	
	
}
