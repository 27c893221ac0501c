/*
 * Sends the acceptance of one response to the server in the background and, on success, makes that
 * response the only accepted one in the adapter's list and redraws the list. Error replies become
 * short messages shown in a toast. A null reply shows nothing.
 */
package com.zenvomex.mobileapp.ask;

import android.os.AsyncTask;
import android.widget.Toast;

import com.zenvomex.mobileapp.network.HttpHelper;

final class AcceptResponseTask extends AsyncTask{
	/**
	 * List index of the response being accepted. It is parsed in doInBackground and read back in
	 * onPostExecute.
	 */
	int position;
	final AskResponsesAdapter adapter;
	
	private AcceptResponseTask(AskResponsesAdapter a){
		adapter = a;
	}
	
	AcceptResponseTask(AskResponsesAdapter a, byte unused){
		this(a);
	}
	
	@Override
	protected final void onPreExecute() {
	}
	
	@Override
	protected final Object doInBackground(Object... params){
		// params must hold three strings: the list position, the ask id and the response id, e.g.
		// {"3", "12", "57"}.
		final String arg[] = (String[])params;
		String data = null;
		final int a = 2;
		final int b = 2;
		final String temp[][] = new String [a][b];
		
		position = Integer.parseInt(arg[0]);
		temp[0][0] = "ask_id";
		temp[0][1] = arg[1];
		temp[1][0] = "response_id";
		temp[1][1] = arg[2];
		
		adapter.response = HttpHelper.postMultipart("/askresponse/acceptResponse", temp, adapter.activity);
		
		// The helper's three error markers map to user messages. Any other non-null reply counts
		// as success, whatever its content.
		if(adapter.response == null)
			return null; 
		else if(adapter.response.equals("clientprotocolexception")){
			data = "Unable to process, please try later";
		}else if(adapter.response.equals("ioexception")){
			data = "No network available";
		}else if(adapter.response.equals("exception")){
			data = "Unable to process, please try later";
		}else{
			data = "success";
		}
		return data;
	}
	
	@Override
	protected final void onProgressUpdate(Object... vals) {
	}
	
	@Override
	protected final void onPostExecute(Object res){
		final String data = (String)res;
		if(data != null){
			if(data.equals("success")){			//	response POST-ed
				int size = adapter.values.size();
				// Every accepted flag is cleared before position is set, so at most one response
				// stays accepted. position indexes values as given, with no shift.
				for(int i = 0; i < size; i++) {
                	if(((AskResponse) adapter.values.get(i)).accepted == 1)
                		((AskResponse) adapter.values.get(i)).accepted = 0;
                }
                ((AskResponse) adapter.values.get(position)).accepted = 1;
                adapter.notifyDataSetChanged();
			}
			else{
				Toast.makeText(adapter.activity, data, Toast.LENGTH_LONG).show();
			}
		}
	}
}
