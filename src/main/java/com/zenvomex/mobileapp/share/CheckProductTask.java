/*
 * Asks the server whether the product typed in the activity's name field is already shared, then
 * chooses the next step on the UI thread. doInBackground posts the trimmed name as a single
 * "product" field. onPostExecute parses the JSON reply: a "success" status launches
 * SubmitProductTask, and any other status has its pid and url stored on the activity before
 * UpdateProductTask runs with that pid.
 */
package com.zenvomex.mobileapp.share;

import android.os.AsyncTask;
import android.widget.Toast;

import org.json.JSONObject;

import com.zenvomex.mobileapp.network.HttpHelper;

final class CheckProductTask extends AsyncTask<Object, Object, String>
{
	final ShareProductActivity activity;
	
	CheckProductTask(ShareProductActivity activity)
	{
		this.activity = activity;
	}

	@Override
	protected final String doInBackground(Object... params)
	{
		String result = checkProductExists();
		return result;
	}
	
	private String checkProductExists()
	{
		String result = null;
		String[][] data = new String[1][2];
		data[0][0] = "product";
		data[0][1] = activity.productName.getText().toString().trim();

		// With this check and the one after the request, a cancelled task returns null either
		// without making the call or by dropping a reply that came back late.
		if (isCancelled())
		{
			return null;
		}
		
		try
		{
			result = HttpHelper.postMultipart("/ajax/checkProductExists", data, activity);
		}
		catch(Exception e)
		{
			// result is still null here, so a failed request gets the same toast as an empty
			// reply.
			return result;
		}
		
		if (isCancelled())
		{
			return null;
		}

		return result;
	}

	@Override
	protected final void onPostExecute(String result)
	{
		if (result != null)
		{
			try
			{
				JSONObject jsonObj = new JSONObject(result);

				if (jsonObj.getString("status").equalsIgnoreCase("success"))
				{
					new SubmitProductTask(activity).execute("");
				}
				else
				{
					// If pid or url is missing, the getter throws and the outer catch shows the
					// toast.
					activity.existingProductId = jsonObj.getInt("pid");
					activity.existingProductUrl = jsonObj.getString("url");
					
					new UpdateProductTask(activity).execute(activity.existingProductId + "");
				}
			}
			catch (Exception e)
			{
				Toast.makeText(activity, "Unable to process, please try later", Toast.LENGTH_LONG).show();
			}
		}
		else
		{
			Toast.makeText(activity, "Unable to process, please try later", Toast.LENGTH_LONG).show();
		}
	}	
}
