package com.zenvomex.mobileapp.adapters;

import android.os.AsyncTask;

import com.zenvomex.mobileapp.network.HttpHelper;

import org.json.JSONException;
import org.json.JSONObject;

final class  DeleteEntryTask extends AsyncTask {
	String response=null;
	final IncompleteActivitiesListAdapter adapter;
	
	DeleteEntryTask(IncompleteActivitiesListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	protected final Object doInBackground(Object... strings) {
		
		// Expects two strings: the entry id first, then the type id.
		String ids[] = (String[]) strings;
		
		String params[][] = new String[3][2];
		params[0][0] = "user_id";
		params[0][1] = adapter.userId+"";
		params[1][0] = "entry_id";
		params[1][1] = ids[0];
		params[2][0] = "type_id";
		params[2][1] = ids[1];
		
		response = HttpHelper.postMultipart("/mobile/deleteIncompletePost",params, adapter.activity); 

		
		if (response == null) {
			return null;
		} else {
			return response;
		}

	}




	@Override
	protected final void onPostExecute(Object result) {

		// Removes the row recorded in deletedRow only when the server reported success.
		try {
			if (result == null || !new JSONObject((String) result).getString("status").equals("success"))
				return;
		} catch (JSONException e) {
			return;
		}
		adapter.values.remove(adapter.deletedRow);
		adapter.notifyDataSetChanged();
		
	}
}
