/*
 * Posts the collected share data to the server in the background and moves the flow to the share
 * screen on success. The six form fields come from the activity's static data array and its
 * currency code, and each missing value is sent as an empty string. When the status is success,
 * the response's url, org_url and points are copied into the activity's statics, and the input
 * steps are popped. SocialShareFragment then replaces them. Any other status, or a response that
 * cannot be parsed, shows a retry toast.
 */
package com.zenvomex.mobileapp.shareonlineprice;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.Toast;

import com.zenvomex.mobileapp.R;
import com.zenvomex.mobileapp.network.HttpHelper;

import org.json.JSONObject;

final class SubmitOnlinePriceTask extends AsyncTask{
	private ProgressDialog progressDialog;
	final ShareOnlinePriceActivity activity;
	
	SubmitOnlinePriceTask(ShareOnlinePriceActivity paramShareOnlinePriceActivity)
	{
		activity = paramShareOnlinePriceActivity;
		// Created here, shown in onPreExecute and dismissed in onPostExecute.
		ProgressDialog tmpLocalProgressDialog = new ProgressDialog(activity);
		progressDialog = tmpLocalProgressDialog;
	}
	 
	protected final Object doInBackground(Object[] paramArrayOfObject)
	{
		String str = null;
			
		// Each row is a pair of field name and value for the multipart body.
		String[][] postData = new String[6][2];
		 
		postData[0][0] = "product_name";
		if (ShareOnlinePriceActivity.shareOnlinePriceData[0] != null){
			postData[0][1] = ShareOnlinePriceActivity.shareOnlinePriceData[0];
		}else{
			postData[0][1] = "";
		}
		
		postData[1][0] = "product_id";
		if (ShareOnlinePriceActivity.shareOnlinePriceData[1] != null){
			postData[1][1] = ShareOnlinePriceActivity.shareOnlinePriceData[1];
		}else{
			postData[1][1] = "";
		}
			
		postData[2][0] = "comment";
		if (ShareOnlinePriceActivity.shareOnlinePriceData[2] != null){
			postData[2][1] = ShareOnlinePriceActivity.shareOnlinePriceData[2];
		}else{
			postData[2][1] = "";
		}
			
		postData[3][0] = "price";
		if (ShareOnlinePriceActivity.shareOnlinePriceData[3] != null){
			postData[3][1] = ShareOnlinePriceActivity.shareOnlinePriceData[3];
		}else{
			postData[3][1] = "";
		}
			 
		postData[4][0] = "url";
		if (ShareOnlinePriceActivity.shareOnlinePriceData[4] != null){
			postData[4][1] = ShareOnlinePriceActivity.shareOnlinePriceData[4];
		}else{
			postData[4][1] = "";
		}
			 
		postData[5][0] = "currency";
		// A blank code, such as three spaces, is sent as an empty string rather than as typed.
		if ((activity.currency_code != null) && (activity.currency_code.trim().length() != 0)){
			postData[5][1] = activity.currency_code;
		}else{
			postData[5][1] = "";
		}
			
		String actionUrl = "/contest/submitonline";
				
		// A null response is passed unchanged to onPostExecute.
		String uploadResponse = HttpHelper.postMultipart(actionUrl, postData, activity);
			
		if (uploadResponse == null){
			uploadResponse = null;
		}
			
		str = uploadResponse;
				
		return str;
	}
	
	protected final void onPostExecute(Object result)
	{
		String uploadResponse = (String)result;
		if ((progressDialog.isShowing()) && (progressDialog != null)){
			progressDialog.dismiss();
		}
		
		try
		{
			if (uploadResponse != null){
				JSONObject jsonObject = new JSONObject(uploadResponse);
				// Any status other than "success" shows a toast. A missing "status" key throws,
				// and the outer catch shows the same toast.
				if (jsonObject.getString("status").equalsIgnoreCase("success")){
					try
					{
						// Each optional field falls back on its own: a missing url gives an empty
						// string and missing points give 0, without affecting the others.
						ShareOnlinePriceActivity.newOnlinePriceUrl = jsonObject.getString("url");
					}
					catch(Exception localException3)
					{
						ShareOnlinePriceActivity.newOnlinePriceUrl = "";
					}
					
					try
					{
						ShareOnlinePriceActivity.oldOnlinePriceUrl = jsonObject.getString("org_url");
					}
					catch(Exception localException2)
					{
						ShareOnlinePriceActivity.oldOnlinePriceUrl = "";
					}
					
					try
					{
						ShareOnlinePriceActivity.points = jsonObject.getInt("points");
					}
					catch(Exception localException1)
					{
						ShareOnlinePriceActivity.points = 0;
					}
					
					// popBackStack is asynchronous, so the pops queued in the loop below run
					// before the replace that is committed after them.
					FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();

					FragmentManager fm = activity.getSupportFragmentManager();
					
					// Clear the input steps before showing the share screen
					for(int i = 0; i < fm.getBackStackEntryCount(); i++){
						fm.popBackStack();
					}

					// The share screen is itself added to the back stack under social_share_frag.
					ft.replace(R.id.iwant_parent, new SocialShareFragment()).addToBackStack("social_share_frag");
					ft.commit();
				}else{
					Toast.makeText(activity, "Unable to process, please try later",Toast.LENGTH_LONG).show();
				}
				
			}else {
				// A null response ends here, after the dialog is dismissed, with no message to the
				// user.
				return;
			}
				
		}catch(Exception localException)
		{
			Toast.makeText(activity, "Unable to process, please try later",Toast.LENGTH_LONG).show();
		}
	}
	
	    protected final void onPreExecute()
	   {
			progressDialog.setMessage("Saving...");
			progressDialog.show();
		}

		
		protected final void onProgressUpdate(Object[] paramArrayOfInteger)
		{
		}

}
