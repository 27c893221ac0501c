/*
 * Saves a price report from AskPriceResponseActivity in the background while a non-cancelable
 * progress dialog is shown. When no trader is chosen, the entered address is geocoded, first with
 * the platform Geocoder and then with AddressLookup, to fill the location fields. The form is then
 * posted to /contest/quick_submit. On "success" the inputs are cleared and the activity finishes.
 * If it was not opened from the ask screen, it opens AskActivity for the same ask_id first.
 */
package com.zenvomex.mobileapp.ask;

import android.app.ProgressDialog;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.widget.Toast;

import com.zenvomex.mobileapp.maps.AddressLookup;
import com.zenvomex.mobileapp.network.HttpHelper;

final class SubmitPriceTask extends AsyncTask
{
	final AskPriceResponseActivity activity;
	private ProgressDialog progressDialog;

	@Override
	protected final Object doInBackground(Object... arg0)
	{
		return submitPrice();
	}

	@Override
	protected final void onPostExecute(Object obj)
	{
		// The result is null when the upload got no response, "success" after a saved upload, or
		// an error message that is shown as a toast.
		String output = (String) obj;
		if (progressDialog.isShowing() && progressDialog != null)
			progressDialog.dismiss();

		// A null output dismisses the dialog and keeps the form, and it shows no message.
		if (output != null)
			if (output.equals("success"))
			{
				// Any exception while clearing the fields or starting the next activity is caught
				// and ignored.
				try
				{
					activity.priceET.setText("");
					activity.storeET.setText("");
					activity.addressET.setText("");
					if (activity.fromAskActivity == false)
					{
						Intent i = new Intent(activity, AskActivity.class);
						i.putExtra("ask_id", activity.ask_id);
						activity.startActivity(i);
						activity.finish();
					} else
					{
						activity.finish();
					}
				}

				catch (Exception e)
				{
				}
			} else
			{
				Toast.makeText(activity, output, Toast.LENGTH_LONG).show();
			}
	}

	@Override
	protected final void onProgressUpdate(Object... arg0)
	{
	}

	SubmitPriceTask(AskPriceResponseActivity activity)
	{
		super();
		this.activity = activity;
		progressDialog = new ProgressDialog(activity);
	}

	/**
	 * The flag is not used. This constructor behaves like the one-argument form.
	 */
	SubmitPriceTask(AskPriceResponseActivity activity, byte flag)
	{
		this(activity);
	}

	private String submitPrice()
	{

		// The location fields start empty, so when a trader is selected they are posted empty next
		// to trader_id.
		String lat = "";
		String lng = "";
		String city = "";
		String country = "";
		String address_line1 = "";
		Address location = null;
		// Geocode the entered address only when no trader is selected
		if (activity.traderId == 0)
		{

			Geocoder geocoder = new Geocoder(activity);
			try
			{
				// Only the first match is used. An empty result list makes get(0) throw, and the
				// catch treats that as a failed lookup.
				location = geocoder.getFromLocationName(activity.address + " " + activity.CurrentCity, 1).get(0);

				lat = location.getLatitude() + "";
				lng = location.getLongitude() + "";
				address_line1 = location.getAddressLine(0);
				city = location.getSubLocality();
				// The city falls back from sub-locality to sub-admin area to locality. For
				// example, an address with no sub-locality but with a sub-admin area takes the
				// sub-admin area.
				if ((city == null))
					city = location.getSubAdminArea();
				if ((city == null))
					city = location.getLocality();

				country = location.getCountryName();
			}

			catch (Exception e)
			{
				location = null;
			}

			// Fall back to AddressLookup when the platform geocoder finds nothing
			if (location == null)
			{
				// Indices 0, 1, 2, 3 and 5 hold lat, lng, city, country and address line. A null
				// in any of them stops the submit with the same message.
				String latlngArr[] = AddressLookup.fetchDetailedGeocode("1", activity.address, activity.CurrentCountry
						+ "");
				if (latlngArr[0] == null)
					return "Unable to find address location";
				lat = latlngArr[0];
				if (latlngArr[1] == null)
					return "Unable to find address location";
				lng = latlngArr[1];
				if (latlngArr[2] == null)
					return "Unable to find address location";
				city = latlngArr[2];
				if (latlngArr[3] == null)
					return "Unable to find address location";
				country = latlngArr[3];

				if (latlngArr[5] == null)
					return "Unable to find address location";
				address_line1 = latlngArr[5];

			}

		}

		// trader_id sits at index 4 and is filled by position below, so keep it in that slot when
		// this list is edited.
		String keyValuePairs[][] = { { "product", "" + activity.product_name }, { "reported_price", "" + activity.price },
				{ "shop", "" + activity.store }, { "product_id", "" + activity.product_id }, { "trader_id", "" },
				{ "form_type", "addprice" }, { "lat", lat }, { "lng", lng }, { "product_name", "" + activity.product_name },
				{ "shop_name", "" + activity.store }, { "currency", "" + activity.currency },
				{ "address_line1", address_line1 }, { "city", city }, { "country", country }, { "phone", "" },
				{ "ask_ref", "" + activity.ask_id }, { "comment", activity.commentET.getText().toString() } };
		if (activity.traderId != 0)
			keyValuePairs[4][1] = activity.traderId + "";

		String destination = "/contest/quick_submit";
		String response = HttpHelper.postMultipart(destination, keyValuePairs, activity);
		// Only a reply whose status is "success" counts as saved. A failure marker, an error reply
		// or an unreadable reply gives the message that the toast shows, and the form is kept.
		if (response == null)
			return null;
		return HttpHelper.replyStatus(response);
	}

	@Override
	protected final void onPreExecute()
	{
		progressDialog.setMessage("Saving...");
		progressDialog.setCancelable(false);
		progressDialog.show();
	}
}
