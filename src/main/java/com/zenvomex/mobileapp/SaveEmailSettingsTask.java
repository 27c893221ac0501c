/*
 * Sends the activity's six email setting states to the server in the background, each as a 1 or 0
 * form field. The keys match those LoadEmailSettingsTask reads, so a saved state comes back the
 * same on the next load. The reply is mapped to a message, but onPostExecute is empty. As a result
 * nothing is shown and the EmailPreferences copy is not updated here.
 */
package com.zenvomex.mobileapp;

import android.os.AsyncTask;

import com.zenvomex.mobileapp.network.HttpHelper;

final class SaveEmailSettingsTask extends AsyncTask<Object, Object, Object> {
	final EmailSettingsActivity activity;
	
	@Override
	protected Object doInBackground(Object... params) {
		// Six rows of key and value, one per setting. A value is 1 when its state field is true
		// and 0 otherwise; for example, with only gotThankedState true, thanks=1 is sent and the
		// other five are 0.
		String[][] localObject = new String[6][2];
		
		localObject[0][0] = "thanks";
		if(activity.gotThankedState)
			localObject[0][1] = "1";
		else
			localObject[0][1] = "0";

		localObject[1][0] = "iwant";
		if(activity.iWantAddedState)
			localObject[1][1] = "1";
		else
			localObject[1][1] = "0";
		
		localObject[2][0] = "iwant_live";
		if(activity.iWantLiveState)
			localObject[2][1] = "1";
		else
			localObject[2][1] = "0";
		
		localObject[3][0] = "wic_invite_accepted";
		if(activity.inviteJoinsState)
			localObject[3][1] = "1";
		else
			localObject[3][1] = "0";
		
		localObject[4][0] = "friend_request_accpted";
		if(activity.acceptFriendRequestState)
			localObject[4][1] = "1";
		else
			localObject[4][1] = "0";
		
		localObject[5][0] = "friend_request_recieved";
		if(activity.receiveFriendRequestState)
			localObject[5][1] = "1";
		else
			localObject[5][1] = "0";
		
		String rs = HttpHelper.postMultipart("/dashboard/mobileSaveEmailSettings", localObject,
				activity);
		
		String status = null;
		// The three marker strings become messages, and any other body passes through unchanged.
		// The returned status is never read, because onPostExecute does nothing.
		if (rs.equals("clientprotocolexception"))
			status = "Unable to process, please try later";
		else if (rs.equals("ioexception"))
			status = "No network available";
		else if (rs.equals("exception"))
			status = "Unable to process, please try later";
		else
			status = rs;

		return status;
	}
	
	protected void onPostExecute(Object unused)
	{
		
	}

	

	@Override
	protected void onProgressUpdate(Object... values) {
	}

	@Override
	protected void onPreExecute() {
		
	}

	SaveEmailSettingsTask(EmailSettingsActivity activity) {
		super();
		this.activity = activity;
	}
}
