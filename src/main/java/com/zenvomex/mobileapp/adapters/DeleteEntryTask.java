package com.zenvomex.mobileapp.adapters;

import android.os.AsyncTask;

import com.zenvomex.mobileapp.IncompleteActivity;
import com.zenvomex.mobileapp.network.HttpHelper;

import org.json.JSONException;
import org.json.JSONObject;

final class  DeleteEntryTask extends AsyncTask {
	String response=null;
	final IncompleteActivitiesListAdapter adapter;
	// The row is taken when the delete starts: deletedRow is shared, and a later delete may change
	// it, or shift the rows, before this one finishes.
	private final IncompleteActivity row;
	
	DeleteEntryTask(IncompleteActivitiesListAdapter adapter) {
		this.adapter = adapter;
		this.row = adapter.values.get(adapter.deletedRow);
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

		// Removes the row that deletedRow named at the start, only when the server reported success.
		try {
			if (result == null || !new JSONObject((String) result).getString("status").equals("success"))
				return;
		} catch (JSONException e) {
			return;
		}
		adapter.values.remove(row);
		adapter.notifyDataSetChanged();
		
	}
}
