/*
 * Asks the server to withdraw acceptance of a response. On success it marks the ResponseActivity's
 * response as not accepted and restores the plain best-response icon; network errors surface as a
 * toast.
 */
package com.zenvomex.mobileapp.ask;

import android.os.AsyncTask;
import android.widget.Toast;

import com.zenvomex.mobileapp.R;
import com.zenvomex.mobileapp.network.HttpHelper;

final class UnacceptResponseTask2 extends AsyncTask {

	private String unacceptResult;
	final ResponseActivity activity;

	UnacceptResponseTask2(ResponseActivity responseActivity) {
		activity = responseActivity;
	}

	UnacceptResponseTask2(ResponseActivity responseActivity, byte unusedFlag) {
		this(responseActivity);
	}

	@Override
	protected final Object doInBackground(Object[] objArr) {
		String result = null;
		// Expects two parameters in order: the ask id, then the response id.
		String[] inputParams = (String[]) objArr;
		String[][] data = new String[2][2];
		data[0][0] = "ask_id";
		data[0][1] = inputParams[0];
		data[1][0] = "response_id";
		data[1][1] = inputParams[1];

		unacceptResult = HttpHelper.postMultipart(
				"/askresponse/unAcceptResponse", data, activity);

		// HttpHelper's sentinel strings map to messages, and null stays null. Any other reply
		// counts as success without its body being read.
		if (unacceptResult == null) {
			result = null;
		} else if (unacceptResult.equals("clientprotocolexception")) {
			result = "Unable to process, please try later";
		} else if (unacceptResult.equals("ioexception")) {
			result = "No network available";
		} else if (unacceptResult.equals("exception")) {
			result = "Unable to process, please try later";
		} else {
			result = "success";
		}
		return result;
	}

	@Override
	protected final void onPostExecute(Object obj) {
		String result = (String) obj;
		// A null result changes nothing. Any message other than "success" is shown; only a
		// success resets the accepted flag and icon.
		if (result != null) {
			if (!result.equals("success")) {
				Toast.makeText(activity, result, Toast.LENGTH_LONG)
						.show();
			} else {
			// changing accepted image
			activity.ans_accepted = 0;
			// ans_accepted is reset along with the icon, so the activity's state matches what is
			// shown.
			activity.bestResImage.setImageDrawable(activity.getResources()
					.getDrawable(R.drawable.ic_bestresponse));
			}
		}
	}

}
