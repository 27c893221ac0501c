/*
 * Sends a GET to a notification URL in the background. It shows a toast when HttpHelper returns a
 * failure marker, and counts any other non-null reply as success.
 */
package com.zenvomex.mobileapp.adapters;

import android.os.AsyncTask;
import android.widget.Toast;

import com.zenvomex.mobileapp.network.HttpHelper;

public final class  MarkNotificationReadTask extends AsyncTask {
	
	final NotificationsAdapter adapter;

	public MarkNotificationReadTask(NotificationsAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	protected final Object doInBackground(Object... strings) {
		
		// The first execute argument is the full URL, taken from the notification row.
		String response = HttpHelper.getRequest(((String[]) strings)[0], adapter.activity);

		if (response == null) {
			return null;
		} 
		else if(response.equals("clientprotocolexception")){
			return "Unable to process, please try later";
		}
		else if(response.equals("ioexception")){
			return "No network available";
		}
		else if(response.equals("exception")){
			return "Unable to process, please try later";
		}else{
			// The reply body is not parsed; only the failure markers are checked.
			return "success";
		}
		
	}




	@Override
	protected final void onPostExecute(Object result) {

		String error = (String) result;
		
		if (error != null && !error.equals("success")) {

			// Toast message here.
			Toast.makeText(adapter.activity, error, Toast.LENGTH_LONG).show();

		}
		
	}
}
