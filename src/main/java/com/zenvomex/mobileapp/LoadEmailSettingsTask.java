/*
 * Loads six email settings from the server and applies them to the activity. onPreExecute shows
 * the activity's progress dialog. doInBackground posts with no fields, stores the raw body in
 * activity.response, and maps the helper's error markers to a message. onPostExecute dismisses the
 * dialog. On success it parses the settings object, sets each checkbox and its state field,
 * mirrors them into the EmailPreferences store, and clears isChanged. Any other non-null result is
 * shown as a toast.
 */
package com.zenvomex.mobileapp;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.widget.Toast;

import com.zenvomex.mobileapp.network.HttpHelper;

import org.json.JSONObject;

final class LoadEmailSettingsTask extends AsyncTask<Object, Object, Object>{
	final EmailSettingsActivity activity;
	
	@Override
	protected Object doInBackground(Object... params) {
		// A zero-length array, so the request carries no form fields.
		String[][] localString=new String[0][0];

		activity.response = HttpHelper.postMultipart("/dashboard/mobileEmailSettings", localString,
				activity);

		String status = null;
		// A null body keeps status null, so onPostExecute shows nothing. The three marker strings
		// become user messages. Any other body counts as success and is parsed on the UI thread.
		if (activity.response == null)
			status = null;
		else if (activity.response.equals("clientprotocolexception"))
			status = "Unable to process, please try later";
		else if (activity.response.equals("ioexception"))
			status = "No network available";
		else if (activity.response.equals("exception"))
			status = "Unable to process, please try later";
		else
			status = "success";

		return status;
	}

	protected void onPostExecute(Object unused) {
		String result = (String) unused;
		// The dialog is dismissed before parsing, so it closes on every outcome, including a
		// thrown exception.
		if (activity.dialog.isShowing())
			activity.dialog.dismiss();
		try{ 
		if("success".equals(result))
		{
			// A malformed body or missing key throws into the catch before any box or
			// preference is touched.
			JSONObject dataObject = new JSONObject(activity.response);
			JSONObject obj = dataObject.getJSONObject("settings");
			for (String key : new String[]{"thanks", "iwant", "iwant_live", "wic_invite_accepted", "friend_request_accpted", "friend_request_recieved"}) obj.getInt(key);
			
				
				// Preferences are touched only after all six keys proved readable as ints, so the
				// editor never commits a partial set.
				SharedPreferences my_Email_pref = activity.getSharedPreferences("EmailPreferences", Context.MODE_PRIVATE);
				SharedPreferences.Editor emailEditor = my_Email_pref.edit();
				// Only the value 1 checks a box; 0, 2 or any other integer unchecks it. Each block
				// keeps the checkbox, its state field and its preference in step, and the same
				// pattern repeats for the other five keys.
				if(obj.getInt("thanks") == 1)
				{
					activity.gotThanked.setChecked(true);
					activity.gotThankedState = true;
					emailEditor.putBoolean("gotThankedState", true);
				}else
				{
					activity.gotThanked.setChecked(false);
					activity.gotThankedState = false;
					emailEditor.putBoolean("gotThankedState", false);
				}
				
				if(obj.getInt("iwant") == 1)
				{
					activity.iWantAdded.setChecked(true);
					activity.iWantAddedState = true;
					emailEditor.putBoolean("iWantAddedState", true);
				}else
				{
					activity.iWantAdded.setChecked(false);
					activity.iWantAddedState = false;
					emailEditor.putBoolean("iWantAddedState", false);
				}
				
				if(obj.getInt("iwant_live") == 1)
				{
					activity.iWantLive.setChecked(true);
					activity.iWantLiveState = true;
					emailEditor.putBoolean("iWantLiveState", true);
				}else
				{
					activity.iWantLive.setChecked(false);
					activity.iWantLiveState = false;
					emailEditor.putBoolean("iWantLiveState", false);
				}
				
				if(obj.getInt("wic_invite_accepted") == 1)
				{
					activity.inviteJoins.setChecked(true);
					activity.inviteJoinsState = true;
					emailEditor.putBoolean("inviteJoinsState", true);
				}else
				{
					activity.inviteJoins.setChecked(false);
					activity.inviteJoinsState = false;
					emailEditor.putBoolean("inviteJoinsState", false);
				}
				
				// The server key friend_request_accpted drives acceptFriendRequest. Calling
				// setChecked on that box also fires EmailSettingsCheckListener, which writes the
				// same state field.
				if(obj.getInt("friend_request_accpted") == 1)
				{
					activity.acceptFriendRequest.setChecked(true);
					activity.acceptFriendRequestState = true;
					emailEditor.putBoolean("acceptFriendRequestState", true);
				}else
				{
					activity.acceptFriendRequest.setChecked(false);
					activity.acceptFriendRequestState = false;
					emailEditor.putBoolean("acceptFriendRequestState", false);
				}
				
				
				if(obj.getInt("friend_request_recieved") == 1)
				{
					activity.receiveFriendRequest.setChecked(true);
					activity.receiveFriendRequestState = true;
					emailEditor.putBoolean("receiveFriendRequestState", true);
				}else
				{
					activity.receiveFriendRequest.setChecked(false);
					activity.receiveFriendRequestState = false;
					emailEditor.putBoolean("receiveFriendRequestState", false);
				}
				emailEditor.commit();
				// setChecked above fired the change listeners; a loaded state is not a change.
				activity.isChanged = false;
			
		}
		else if(result != null)
			Toast.makeText(activity, result, Toast.LENGTH_SHORT).show();
		}
		catch(Exception e)
		{
			// Reached when the body is not JSON, or when the settings object or one of its keys is
			// missing or not an int.
			Toast.makeText(activity, "Unable to process, please try later", Toast.LENGTH_SHORT).show();
		}
	}

	

	@Override
	protected void onProgressUpdate(Object... values) {
	}

	@Override
	protected void onPreExecute() {
		activity.dialog.setMessage("Loading...");
		activity.dialog.show();
	}

	LoadEmailSettingsTask(EmailSettingsActivity activity) {
		super();
		this.activity = activity;
	}
}
