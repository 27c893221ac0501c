/*
 * Fetches the alert count from /user/alerts in the background, stores it in
 * FeedActivity.notificationCount and asks the activity to refresh its tabs.
 */
package com.zenvomex.mobileapp;

import android.os.AsyncTask;

import com.zenvomex.mobileapp.network.HttpHelper;

import org.json.JSONObject;

public final class NotificationCountTask extends AsyncTask<Object, Object, String>
{
	final FeedActivity activity;

	/* (non-Javadoc)
	 * @see android.os.AsyncTask#doInBackground(Params[])
	 */
	@Override
	protected final String doInBackground(Object... params)
	{
		return fetchNotificationCount();
	}
	
	/* (non-Javadoc)
	 * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
	 */
	@Override
	protected final void onPostExecute(String count)
	{
		super.onPostExecute(count);
		// The tabs are refreshed whenever a count arrives, including a count of zero.
		if (count != null)
		{
			FeedActivity.notificationCount = Integer.parseInt(count);
			activity.notifyTabsWithNotificationCount();
		} else
		{
			FeedActivity.notificationCount = 0;
		}
	}

	public NotificationCountTask(FeedActivity feedActivity)
	{
		activity = feedActivity;
	}
	
	private String fetchNotificationCount()
	{
		// The request carries no form fields.
		String[][] emptyParams = new String[0][0];
		// Starts as "0", so a null, unparsable or keyless response yields zero rather than null.
		String count = "0";
		String alertsUrl = "/user/alerts";
		String response = HttpHelper.postMultipart(alertsUrl, emptyParams, activity);
		
		try
		{
			JSONObject respObj = new JSONObject(response);
			count = respObj.getInt("count") + "";
		} catch (Exception e)
		{
		}
		return count;
	}

}
