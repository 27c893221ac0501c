/*
 * Posts an accept request for one response in the background, then on the UI thread either shows
 * an error toast or marks the response accepted and swaps in the accepted icon. The raw server
 * reply is only checked against the transport-error markers, so any other text counts as success.
 */
package com.zenvomex.mobileapp.ask;

import android.os.AsyncTask;
import android.widget.Toast;

import com.zenvomex.mobileapp.R;
import com.zenvomex.mobileapp.network.HttpHelper;

import java.lang.reflect.Array;

final class AcceptResponseTask2 extends AsyncTask
{
	final ResponseActivity responseActivity;
	private String responseResult;

	protected final Object doInBackground(Object[] args)
	{
		String params[] = (String[])args;
		// Builds a 2x2 array of name/value pairs: ask_id from params[0], then response_id from
		// params[1].
		String postData[][] = (String[][])Array.newInstance(java.lang.String.class, new int[] {
			2, 2
		});
		postData[0][0] = "ask_id";
		postData[0][1] = params[0];
		postData[1][0] = "response_id";
		postData[1][1] = params[1];
		responseResult = HttpHelper.postMultipart("/askresponse/acceptResponse", postData, responseActivity);
		// A null reply gives a null result, and onPostExecute then shows nothing.
		if(responseResult == null)
			return null;
		if(responseResult.equals("clientprotocolexception"))
			return "Unable to process, please try later";
		if(responseResult.equals("ioexception"))
			return "No network available";
		// Every reply other than these three markers maps to "success", whatever its body says.
		if(responseResult.equals("exception"))
			return "Unable to process, please try later";
		else
			return "success";
	}

	protected final void onPostExecute(Object result)
	{
		String s = (String)result;
		// On a null result or an error message nothing is updated, so ans_accepted stays at -1.
		if(s != null)
		{
			if(!s.equals("success"))
				Toast.makeText(responseActivity, s, Toast.LENGTH_SHORT).show();
			else {
			// Only a success marks the response as accepted locally and sets the accepted icon.
			responseActivity.ans_accepted = 1;
			responseActivity.bestResImage.setImageDrawable(responseActivity.getResources().getDrawable(R.drawable.ic_bestresponse_accepted));
			}
		}
	}

	AcceptResponseTask2(ResponseActivity responseactivity)
	{
		super();
		responseActivity = responseactivity;
	}
}
