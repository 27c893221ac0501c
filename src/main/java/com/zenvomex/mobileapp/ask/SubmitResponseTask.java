package com.zenvomex.mobileapp.ask;

import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.zenvomex.mobileapp.network.HttpHelper;

final class SubmitResponseTask extends AsyncTask{
	String response;
	final AskStoreResponseActivity activity;
	
	private SubmitResponseTask(AskStoreResponseActivity a){
		activity = a;
	}
	
	SubmitResponseTask(AskStoreResponseActivity a, byte unused){
		this(a);
	}
	
	@Override
	protected void onPreExecute() {
		activity.dialog.setMessage("Saving...");
		activity.dialog.show();
	}
	
	@Override
	protected final Object doInBackground(Object... params){
		final int a = 6;
		final int b = 2;
		final String temp[][] = new String [a][b];
		temp[0][0] = "ask_ref";
		temp[0][1] = "" + activity.ask_id;
		temp[1][0] = "response_text";
		// E.g. store "Corner" and address "Main Street" give "Try Corner store, Main Street".
		temp[1][1] = "Try " + activity.store + " store, " + activity.address;
		temp[2][0] = "type";
		temp[2][1] = "14";
		temp[3][0] = "entry_id";
		// 0 unless a store was picked or created; CreateStoreTask sets it from the returned tid.
		temp[3][1] = "" + activity.traderId;
		temp[4][0] = "store_name";
		temp[4][1] = activity.store;
		temp[5][0] = "comment";
		temp[5][1] = activity.commentET.getText().toString();
		
		response = HttpHelper.postMultipart("/askresponse/submitResponse", temp, activity);
		
		if(response == null)
			return null; 
		
		// Only a reply whose status is "success" counts as saved; any other reply gives the
		// message that the toast shows.
		return HttpHelper.replyStatus(response);
	}
	
	@Override
	protected final void onPostExecute(Object result){
		final String data = (String)result;
		
		if (activity.dialog.isShowing() && activity.dialog != null) {
        	activity.dialog.dismiss();
        }
		
		// Only "success" counts as saved; on null the dialog closes and the fields are kept, and any
		// other result is also shown as a toast.
		if(data != null && !data.equals("success")){
			Toast.makeText(activity, data, Toast.LENGTH_LONG).show();
		} else if(data != null){
			try {
				activity.storeET.setText("");
				activity.addressET.setText("");
				activity.traderId = 0;
				// Opened from elsewhere, it shows the ask in a new AskActivity; otherwise it just
				// finishes.
				if(!activity.fromAskActivity) {
					final Intent i = new Intent(activity, AskActivity.class);
					i.putExtra("ask_id", activity.ask_id);
					activity.startActivity(i);
					activity.finish();					
				} else {
					activity.finish();
				}

			}
			catch(Exception e) {
			}	
		}
	}
}
