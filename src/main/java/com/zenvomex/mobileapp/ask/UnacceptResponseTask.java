/*
 * Withdraws the accepted mark from a response on the server in the background. On success it
 * clears the accepted flag on every response in the adapter and redraws the list. Error replies
 * become toast messages; a null reply shows nothing.
 */
package com.zenvomex.mobileapp.ask;

import android.os.AsyncTask;
import android.widget.Toast;

import com.zenvomex.mobileapp.network.HttpHelper;

final class UnacceptResponseTask extends AsyncTask {
	final AskResponsesAdapter adapter;
	
	private UnacceptResponseTask(AskResponsesAdapter a){
		adapter = a;
	}
	
	UnacceptResponseTask(AskResponsesAdapter a, byte unused){
		this(a);
	}
	
	@Override
	protected final void onPreExecute() {
	}
	
	@Override
	protected final Object doInBackground(Object... args){
		// args are the ask id and the response id, e.g. {"12", "57"}. No list position is needed
		// because all flags are cleared.
		final String arg[] = (String[])args;
		String myRes = null;
		final int a = 2;
		final int b = 2;
		final String temp[][] = new String [a][b];
		
		temp[0][0] = "ask_id";
		temp[0][1] = arg[0];
		temp[1][0] = "response_id";
		temp[1][1] = arg[1];
		adapter.response = HttpHelper.postMultipart("/askresponse/unAcceptResponse", temp, adapter.activity);
		
		// Any non-null reply other than the three error markers counts as success.
		if(adapter.response == null)
			return null;
		else if(adapter.response.equals("clientprotocolexception")){
			myRes ="Unable to process, please try later";
		}else if(adapter.response.equals("ioexception")){
			myRes = "No network available";
		}else if(adapter.response.equals("exception")){
			myRes = "Unable to process, please try later";
		}else{
			myRes = "success";
		}
		return myRes;
	}
	
	@Override
	protected final void onProgressUpdate(Object... args) {
	}
	
	@Override
	protected final void onPostExecute(Object data){
		final String myData = (String)data;
		if(myData != null){
			if(myData.equals("success")){			//	response POST-ed
				int size = adapter.values.size();
				for(int i = 0; i < size; i++) {
                	((AskResponse) adapter.values.get(i)).accepted = 0;
                }
                adapter.notifyDataSetChanged();
			}
			else{
				Toast.makeText(adapter.activity, myData, Toast.LENGTH_LONG).show();
			}
		}
	}
}
