/*
 * Sends an endorse request for one EndorseAdapter row. Type 1 posts a ref_id to the store
 * endpoint, and type 2 posts a tm_id to the seller endpoint. On success the row becomes endorsed,
 * state 1, and its count rises by one. On a known error marker the message is toasted, and the row
 * keeps the -1 state set by the click.
 */
package com.zenvomex.mobileapp.adapters;

import android.os.AsyncTask;
import android.widget.Toast;

import com.zenvomex.mobileapp.SearchItem;
import com.zenvomex.mobileapp.network.HttpHelper;

final class EndorseTask extends AsyncTask
{
	int position;
	final EndorseAdapter adapter;
	
	EndorseTask(final EndorseAdapter adapter)
	{
		this.adapter = adapter;
	}

	@Override
	protected final void onPreExecute()
	{
		
	}
	
	@Override
	protected final Object doInBackground(final Object... args)
	{
		final String[] param_array = (String[]) args;
		final String[][] params = new String[1][2];
		// The position is parsed on the worker thread and read again in onPostExecute, which runs
		// after doInBackground.
		position = Integer.parseInt(param_array[1]);
		
		// With any other type no request is sent, and adapter.response keeps whatever value it
		// already had.
		if(adapter.type == 1)
		{
			params[0][0] = "ref_id";
			params[0][1] = param_array[0];
			
			adapter.response = HttpHelper.postMultipart("/store/doEndorse", params, adapter.activity);
		}
		else if(adapter.type == 2)
		{
			params[0][0] = "tm_id";
			params[0][1] = param_array[0];
			
			adapter.response = HttpHelper.postMultipart("/seller/marketEndorse", params, adapter.activity);
		}
		
		if (adapter.response == null)
		{
			return null;
		}
		else if (adapter.response.equals("clientprotocolexception"))
		{
			return "Unable to process, please try later";
		}
		else if (adapter.response.equals("ioexception"))
		{
			return "No network available";
		}
		else if (adapter.response.equals("exception"))
		{
			return "Unable to process, please try later";
		}
		
		// The reply body is not inspected: any reply other than the three markers counts as
		// success.
		return "success";
	}
	
	@Override
	protected final void onProgressUpdate(final Object... progress)
	{
		
	}
	
	@Override
	protected final void onPostExecute(final Object result)
	{
		final String msg = (String) result;
		if (msg != null)
		{
			if (!msg.equals("success"))
			{
				Toast.makeText(adapter.activity, msg, Toast.LENGTH_LONG).show();
			}
			else
			{
				adapter.values.get(position).endorseState = 1;
				adapter.values.get(position).endorseCount++;
				adapter.notifyDataSetChanged();
			}
		}
	}
}
