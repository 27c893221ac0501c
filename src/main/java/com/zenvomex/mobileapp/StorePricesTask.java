/*
 * Loads one page of prices for activity.storeId and appends it to the store's prices list.
 * fetchStorePrices runs on the worker thread: it posts trader_id and last_index, turns the reply
 * into a status string, and stores length and noMoreItems on the activity. onPostExecute then
 * picks the footer on the UI thread and clears LoadingNextData, which StorePricesScrollListener
 * checks before starting the next page.
 */
package com.zenvomex.mobileapp;

import android.os.AsyncTask;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvomex.mobileapp.adapters.ItemCard;
import com.zenvomex.mobileapp.network.HttpHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class StorePricesTask extends AsyncTask<String, Void, String>
{
	final PricesInAStoreActivity activity;
	/**
	 * Written only by fetchStorePrices and read once by onPostExecute, so each task instance holds
	 * exactly one page.
	 */
	private final java.util.ArrayList<ItemCard> rows = new java.util.ArrayList<ItemCard>();
	
	@Override
	protected final String doInBackground(String[] params)
	{
		return fetchStorePrices(params);
	}

	@Override
	protected final void onPostExecute(String status)
	{
		try
		{
			// No reply at all gives a null status: nothing is added and the flags are left as they
			// were.
			if(status != null)
			{
				if(status.equalsIgnoreCase("success") || 
						status.equals(""))
				{
					// The rows parsed in the background join the list here, on the UI thread.
					activity.pricesAdapter.values.addAll(rows);
					if(activity.length == 0)
					{
						activity.noMoreItems = true;
						// On the first page, an empty result turns the footer into a no-prices
						// message; on later pages the footer is only removed.
						if(!activity.notFirst)
						{
							activity.pricesListView.removeFooterView(activity.footerView);
							((TextView) activity.footerView.findViewById(R.id.footer)).setText("No prices found in this store");
							activity.pricesListView.addFooterView(activity.footerView);
						}
						else
							activity.pricesListView.removeFooterView(activity.footerView);
					}
					else
					{
						// Fewer than 10 rows marks the last page: with 4 rows the footer goes and
						// noMoreItems stops further loads, while 10 rows keep the footer for the
						// next scroll.
						if(activity.length < 10)
						{
							activity.pricesListView.removeFooterView(activity.footerView);
							activity.noMoreItems = true;
						}
						else
							activity.pricesAdapter.notifyDataSetChanged();
					}
				}
				else
					Toast.makeText(activity, status, Toast.LENGTH_LONG).show();
				
				activity.LoadingNextData = false;
			}
		}
		catch(Exception e)
		{
		}
	}

	private StorePricesTask(PricesInAStoreActivity activity)
	{
		super();
		this.activity = activity;
	}

	// The byte argument is unused; it only distinguishes this constructor from the private one
	StorePricesTask(PricesInAStoreActivity activity, byte b)
	{
		this(activity);
	}

	/**
	 * params[0] is last_index, "0" for the first page. Cards are collected in rows on the worker
	 * thread.
	 */
	private String fetchStorePrices(String[] params)
	{
		String result = null;
		// Records whether last_index was anything but "0"; onPostExecute uses notFirst to choose
		// the footer.
		if(!params[0].equals("0"))
			activity.notFirst = true;
		else
			activity.notFirst = false;
		
		String[][] nameValuePairs = new String[2][2];
		nameValuePairs[0][0] = "trader_id";
		nameValuePairs[0][1] = activity.storeId + "";
		nameValuePairs[1][0] = "last_index";
		nameValuePairs[1][1] = params[0];

		activity.response = HttpHelper.postMultipart("/store/allPrices", nameValuePairs, activity);
		if(activity.response != null)
		{
			if(activity.response.equals("clientprotocolexception"))
			{
				result = "Unable to process, please try later";
			}
			else if(activity.response.equals("ioexception"))
			{
				result = "No network available";
			}
			else if(activity.response.equals("exception"))
			{
				result = "Unable to process, please try later";
			}
			else if(activity.response.equals("") || activity.response.equalsIgnoreCase("[]"))
			{
				// An empty body or "[]" is a valid empty page with status "", which onPostExecute
				// treats as success.
				activity.noMoreItems = true;
				activity.length = 0;
				result = "";

			}
			else if(activity.response.equalsIgnoreCase("logout"))
			{
				return "logout";
			}
			else
			{
				// A parse error ends the page with a message. The next steps expect an object holding
				// "top_prices".
				JSONObject jObject = null;
				try {jObject = new JSONObject(activity.response);}
				catch (JSONException e1) {return "Unable to process, please try later";}
				JSONArray latestPrices = null;
				
				try {latestPrices = jObject.getJSONArray("top_prices");}
				catch (JSONException e1) {return "Unable to process, please try later";}
				// Taken from top_prices before the loop; this is the value onPostExecute compares
				// with 10.
				activity.length = latestPrices.length();
				
				for(int i=0;i<activity.length;i++)
				{
					try
					{
						JSONObject object = latestPrices.getJSONObject(i);
						ItemCard tempItemCard = null;
						
						// Every row uses type "prices". The title is product and price joined by a
						// bullet, and the subtitle reads like "20% Discount, MRP: 500", built from
						// disc and mrp.
						tempItemCard = new ItemCard("prices",
								object.getString("image"), object.getString("product")+" \u2022 "+object.getString("price"),
								object.getString("disc")+"% Discount, MRP: "+object.getString("mrp"),
								object.getString("url"), 0, 0);
						
						rows.add(tempItemCard);
					}
					catch(JSONException e)
					{
						// A malformed row stops the loop; none of its page is shown and the
						// exception text becomes the toast.
						return e.toString();
					}
				}
				return "success";
			}
		}
		return result;
	}
}
