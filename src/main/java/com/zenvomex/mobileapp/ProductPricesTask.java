/*
 * Loads one page of prices for activity.productId and appends it to the product's prices list.
 * fetchPrices runs on the worker thread: it sets notFirst, posts product_id and last_index, maps
 * the reply to a status string, and stores length and noMoreItems on the activity. onPostExecute
 * reads those same fields on the UI thread to pick the footer, then clears LoadingNextData
 * whenever the status is not null.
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

final class ProductPricesTask extends AsyncTask<String, Void, String>
{
	final PricesForAProductActivity activity;
	/**
	 * One task serves one page: rows is written only by fetchPrices and read once by
	 * onPostExecute.
	 */
	private final java.util.ArrayList<ItemCard> rows = new java.util.ArrayList<ItemCard>();
	@Override
	protected final String doInBackground(String[] params)
	{
		return fetchPrices(params);
	}

	@Override
	protected final void onPostExecute(String status)
	{
		try
		{
			// A null status comes only from a null reply; then nothing is added and
			// LoadingNextData keeps its value.
			if(status != null)
			{
				// Success and the empty-page status "" both land here. Any other status, including
				// "logout" or an exception text, becomes the toast.
				if(status.equalsIgnoreCase("success") || status.equals(""))
				{
					// The rows parsed in the background join the list here, on the UI thread.
					activity.pricesAdapter.values.addAll(rows);
					// A length of 0 means an empty page. On the first page the footer is put back
					// with a no-prices message; on a later page it is just removed.
					if(activity.length == 0)
					{
						activity.noMoreItems = true;
						if(!activity.notFirst)
						{
							activity.pricesListView.removeFooterView(activity.footerView);
							((TextView) activity.footerView.findViewById(R.id.footer)).setText("No prices reported for this product");
							activity.pricesListView.addFooterView(activity.footerView);
						}
						else
							activity.pricesListView.removeFooterView(activity.footerView);
					}
					else
					{
						// A page shorter than 10 rows is the last one: 7 rows removes the footer
						// and sets noMoreItems, while exactly 10 keeps the footer and refreshes
						// the adapter.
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

	private ProductPricesTask(PricesForAProductActivity activity)
	{
		super();
		this.activity = activity;
	}

	// The byte argument is unused; it only distinguishes this constructor from the private one
	ProductPricesTask(PricesForAProductActivity activity, byte b)
	{
		this(activity);
	}

	/**
	 * params[0] is sent as last_index, "0" for the first page. Parsed cards are collected in rows
	 * here, on the worker thread.
	 */
	private String fetchPrices(String[] params)
	{
		String result = null;
		if(!params[0].equals("0"))
			activity.notFirst = true;
		else
			activity.notFirst = false;
		String[][] nameValuePairs = new String[2][2];
		nameValuePairs[0][0] = "product_id";
		nameValuePairs[0][1] = activity.productId + "";
		nameValuePairs[1][0] = "last_index";
		nameValuePairs[1][1] = params[0];

		activity.response = HttpHelper.postMultipart("/product/getPricesOnProduct", nameValuePairs, activity);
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
				// An empty body or "[]" is a valid empty page: length becomes 0 and the status is
				// "", which onPostExecute treats like success.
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
				JSONArray latestPrices = null;
				try
				{

					latestPrices = new JSONArray(activity.response);
					activity.length = latestPrices.length();


				}
				catch(JSONException e)
				{
					return e.toString();
				}
				for(int i=0;i<activity.length;i++)
				{

					try
					{
						JSONObject object = latestPrices.getJSONObject(i);
						ItemCard tempItemCard = null;


						// Only "post" and "online" build a card, and only "post" adds the city to
						// the store line; any other type adds a null to rows.
						if(object.getString("type").equals("post"))
						{
							tempItemCard = new ItemCard(object.getString("type"),
									object.getString("image"), object.getString("product_name")+" \u2022 "+object.getString("price_f"),
									"@"+object.getString("store_name")+", "+object.getString("city"),
									object.getString("ref_url"), 0, 0);
						}
						else if(object.getString("type").equals("online"))
						{
							tempItemCard = new ItemCard(object.getString("type"),
									object.getString("image"), object.getString("product_name")+" \u2022 "+object.getString("price_f"),
									"@"+object.getString("store_name"),
									object.getString("ref_url"), 0, 0);
						}

						rows.add(tempItemCard);
					}

					catch(JSONException e)
					{
						// The first malformed row ends the page; none of its rows is shown, and the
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
