/*
 * Creates a store on the server from the name and address held by the activity. When the reply
 * carries a trader id, it hands off to SubmitResponseTask to post that store as a response. The
 * address is geocoded first with the platform Geocoder inside the current city; if that fails,
 * AddressLookup is tried with the current country. The "Saving..." dialog opened in onPreExecute
 * stays open across the hand-off and is dismissed here only on failure or a null result.
 */
package com.zenvomex.mobileapp.ask;

import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.widget.Toast;

import com.zenvomex.mobileapp.maps.AddressLookup;
import com.zenvomex.mobileapp.network.HttpHelper;

import java.util.List;

import org.json.JSONObject;

final class CreateStoreTask extends AsyncTask{
	/**
	 * Raw server reply, written in the background and parsed as JSON in onPostExecute.
	 */
	String response;
	final AskStoreResponseActivity activity;
	private CreateStoreTask(AskStoreResponseActivity a){
		activity = a;
	}
	
	CreateStoreTask(AskStoreResponseActivity a, byte unused){
		this(a);
	}
	
	@Override
	protected void onPreExecute() {
		activity.dialog.setMessage("Saving...");
		activity.dialog.show();
	}
	
	@Override
	protected final Object doInBackground(Object... params){
		return createStore();
	}
	
	@Override
	protected final void onPostExecute(Object res) {
		final String data = (String)res;
		if(data != null) {
			// "success" only means that a reply arrived. The store counts as created only when
			// that reply is JSON with a "tid" field, which becomes traderId before the submit task
			// runs.
			if(data.equals("success")){
				try {
					final JSONObject jobj = new JSONObject(response);
					
					if(jobj.has("tid")) {
						activity.traderId = jobj.getInt("tid");
						new SubmitResponseTask(activity, (byte) 0).execute(new String[]{""});
					} else {
						if (activity.dialog.isShowing() && activity.dialog != null) {
							activity.dialog.dismiss();
						}
						Toast.makeText(activity, "Unable to save store", Toast.LENGTH_LONG).show();
					}
				} catch(Exception e) {
					if (activity.dialog.isShowing() && activity.dialog != null) {
			        	activity.dialog.dismiss();
			        }
					Toast.makeText(activity, "Unable to save store", Toast.LENGTH_LONG).show();
				}
			}
			else{
				if (activity.dialog.isShowing() && activity.dialog != null) {
		        	activity.dialog.dismiss();
		        }
				Toast.makeText(activity, data, Toast.LENGTH_LONG).show();
			}
		} else if (activity.dialog.isShowing() && activity.dialog != null) {
        	activity.dialog.dismiss();
        }
	}
	
	private String createStore() {
		String exception = null;

		String latS = null;
		String lngS = null;
		String cityS = null;
		String countryS = null;
		String addLine1 = null;

		Address addressG = null;

		final Geocoder coder = new Geocoder(activity);
		List<Address> address;

		try {
			// Asks for a single match. An empty list makes get(0) throw, which is caught below and
			// leads to the fallback lookup.
			address = coder.getFromLocationName(activity.address + " " + activity.CurrentCity, 1);
			exception = new StringBuilder().append(activity.address).toString();
			exception = new StringBuilder().append(address.size()).toString();

			// Geocode the entered address within the current city

			addressG = address.get(0);

			latS = new StringBuilder().append(addressG.getLatitude()).toString();
			lngS = new StringBuilder().append(addressG.getLongitude()).toString();
			addLine1 = addressG.getAddressLine(0);
			// The city prefers the sub-locality, then the sub-admin area, then the locality.
			cityS = addressG.getSubLocality();
			if (cityS == null)
				cityS = addressG.getSubAdminArea();
			if (cityS == null)
				cityS = addressG.getLocality();
			countryS = addressG.getCountryName();
		} catch (Exception e) {
			addressG = null;
			countryS = null;
		}

		// Fall back to the lookup service when the geocoder found nothing
		if (addressG == null) {
			// The fallback result is read by index: 0 latitude, 1 longitude, 2 city, 3 country, 5
			// address line. Any null value aborts with a message that onPostExecute shows as a
			// toast.
			String exception_input[] = AddressLookup.fetchDetailedGeocode("1", activity.address, activity.CurrentCountry + "");
			latS = exception_input[0];
			if (latS == null) {
				return "Unable to find location";
			}
			lngS = exception_input[1];
			if (lngS == null) {
				return "Unable to find location";
			}
			cityS = exception_input[2];
			if (cityS == null) {
				return "Unable to find location";
			}
			countryS = exception_input[3];
			if (countryS == null) {
				return "Unable to find location";
			}
			addLine1 = exception_input[5];
			if (addLine1 == null) {
				return "Unable to find location";
			}
		}
		
		final int a = 9;
		final int b = 2;
		String temp[][] = new String [a][b];
		temp[0][0] = "shop_name";
		temp[0][1] = activity.store;
		temp[1][0] = "lat";
		temp[1][1] = latS;
		temp[2][0] = "lng";
		temp[2][1] = lngS;
		temp[3][0] = "tags";
		temp[3][1] = "";
		if(activity.tags != null){
			temp[3][1] = activity.tags;
		}	
		temp[4][0] = "address_line1";
		temp[4][1] = addLine1;
		temp[5][0] = "city";
		temp[5][1] = cityS;
		temp[6][0] = "country";
		temp[6][1] = countryS;
		temp[7][0] = "pid";
		temp[7][1] = new StringBuilder().append(activity.product_id).toString();
		temp[8][0] = "ask_ref";
		temp[8][1] = new StringBuilder().append(activity.ask_id).toString();

		response = HttpHelper.postMultipart("/store/createStore", temp, activity);

		// Only a null reply fails here; the body is checked in onPostExecute.
		if (response == null)
			return null;
		else
			exception = "success";

		return exception;
	}
}
