/*
 * Submits a shared price to the server off the UI thread and shows the outcome. onPreExecute shows
 * the activity's progress dialog. doInBackground takes coordinates from the selected store, or
 * geocodes the typed address with the platform Geocoder first and AddressLookup second, fills 25
 * name/value rows from the form and posts them. onPostExecute then shows either an error toast or
 * a congratulations dialog. That dialog's listeners get this task and reach the activity and its
 * URLs through it, and geocoded city and country pass from the location step to the posted rows
 * via instance fields.
 */
package com.zenvomex.mobileapp.share;

import android.app.Dialog;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvomex.mobileapp.LocationService;
import com.zenvomex.mobileapp.R;
import com.zenvomex.mobileapp.maps.AddressLookup;
import com.zenvomex.mobileapp.network.HttpHelper;

import java.util.List;

import org.json.JSONObject;

final class SubmitPriceTask extends AsyncTask {
	
	/**
	 * The listener classes read the dialog and the URLs through this field, so it must stay set
	 * for as long as the dialog lives.
	 */
	final SharePriceActivity activity;
	
	/**
	 * These are filled only on the geocoding branch, and the posted coordinates are taken from
	 * rows 6 and 7, not from these fields.
	 */
	private double latitude=0,longitude=0;
	/**
	 * Both stay null when a store was selected or geocoding found nothing, and a null value posts
	 * as an empty city or country.
	 */
	private String countryName,locality;

	@Override
	protected final Object doInBackground(Object... arg0) {
		return submitPrice();
	}
	
	@Override
	protected final void onPostExecute(Object resultObj) {
		// A null result, when the post returned nothing, only dismisses the progress dialog, with
		// no toast.
		String result = (String) resultObj;
		if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
			activity.progressDialog.dismiss();
		}
		if(result != null){
			// "location" is the marker submitPrice returns when neither geocoder gave coordinates,
			// so no post was made. The toast rebuilds the same address plus city string that was
			// geocoded.
			if(result.equalsIgnoreCase("location")){
				String address = activity.addressLine.getText().toString().trim();
				if(activity.shareCity != null && activity.shareCity.length() > 0){
					address = address+", "+activity.shareCity;
				}
				Toast.makeText(activity, "Unable to find the location: "+
						address, Toast.LENGTH_LONG).show();
			}else{
				try {
					JSONObject jObject = new JSONObject(result);
					// A missing "status" key throws into the outer catch, which shows the generic
					// toast.
					final String status = jObject.getString("status");
					
					if(status.equalsIgnoreCase("success")){
						activity.congratsDialog = (activity==null) ? null :
							new Dialog(activity);
						activity.congratsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
						activity.congratsDialog.setContentView(R.layout.share_multi_congrats_dialog);
						// A missing prod_url, store_url, url or new_pts key throws here. priceUrl
						// is then cleared and the dialog is never shown.
						try {
							activity.productUrl = jObject.getString("prod_url");
							activity.storeUrl = jObject.getString("store_url");
							activity.priceUrl = jObject.getString("url");
							
							String congratsMsg;
							// Product and store URLs pick the rows. Both non-empty keeps all three
							// links. Product only hides the store row, store only hides the
							// product row, and neither leaves only the price row.
							if(activity.productUrl != null && !activity.productUrl.equals("") && 
									activity.storeUrl != null && !activity.storeUrl.equals("")){
								congratsMsg = "You have successfully shared a product, store and a price"+
										" and earned "+jObject.getInt("new_pts")+" credits";
							}else if(activity.productUrl != null && !activity.productUrl.equals("")){
								congratsMsg = "You have successfully shared a product and its price"+
										" and earned "+jObject.getInt("new_pts")+" credits";
								activity.congratsDialog.findViewById(R.id.viewStoreLayout).setVisibility(View.GONE);
							}else if(activity.storeUrl != null && !activity.storeUrl.equals("")){
								congratsMsg = "You have successfully shared a store and a price"+
										" and earned "+jObject.getInt("new_pts")+" credits";
								activity.congratsDialog.findViewById(R.id.viewProductLayout).setVisibility(View.GONE);
							}else{
								congratsMsg = "You have successfully shared the price and earned "+
										jObject.getInt("new_pts")+" credits";
								activity.congratsDialog.findViewById(R.id.viewProductLayout).setVisibility(View.GONE);
								activity.congratsDialog.findViewById(R.id.viewStoreLayout).setVisibility(View.GONE);
							}
							
							// With new_pts 25 the coloured tail is "25 credits"; with 5 it is " 5
							// credits", including the space.
							SpannableStringBuilder ss = new SpannableStringBuilder(congratsMsg);

							// Span to set the text color from the resources
							ForegroundColorSpan fcs = new ForegroundColorSpan(activity.getResources().
									getColor(R.color.text_blue));
							// color the last 10 characters of the message
							ss.setSpan(fcs, ss.length() - 10, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						
							((TextView)activity.congratsDialog.findViewById(R.id.congratsMsg)).
							setText(ss);
							
							// Every link listener dismisses the dialog before starting its
							// activity, so this listener runs on each path and finishes the
							// sharing activity.
							activity.congratsDialog.setOnDismissListener(new CongratsDismissListener(this));
			
							activity.congratsDialog.findViewById(R.id.viewProductLayout).
							setOnClickListener(new OpenProductListener(this));
							activity.congratsDialog.findViewById(R.id.viewStoreLayout).
							setOnClickListener(new OpenStoreListener(this));
							activity.congratsDialog.findViewById(R.id.viewPriceLayout).
							setOnClickListener(new OpenPriceListener(this));
							
							activity.congratsDialog.findViewById(R.id.socialShareLayout).setOnClickListener(new SocialShareClickListener(this));
							activity.congratsDialog.show();

						}catch (Exception e) {
							// Clearing priceUrl keeps a partly read response from leaving a stale
							// price link.
							activity.priceUrl = "";
							Toast.makeText(activity, "Unable to process, please try later", Toast.LENGTH_LONG).show();
							return;
						}
					}else{
						Toast.makeText(activity, "Unable to process, please try later", Toast.LENGTH_LONG).show();
					}
				} catch (Exception ignored) {
					Toast.makeText(activity, "Unable to process, please try later", Toast.LENGTH_LONG).show();
				}
			}
		}
	}
	
	/**
	 * Builds 25 name/value rows for the multipart post. Rows 6 and 7 get their values in the
	 * location branch and their names further down, so both must be kept.
	 */
	private String submitPrice(){
		String[][] parameters;
		parameters = new String[25][2];
		
		// A selected store (positive id, or the is-google flag equal to 1) supplies its own
		// coordinates, and a 0 coordinate is posted as an empty string.
		if(activity.selectedStoreId > 0 || activity.selectedStoreIsGoogle == 1){
			if(activity.selectedStoreLat != 0){
				parameters[6][1] = activity.selectedStoreLat+"";
			}else{
				parameters[6][1] = "";
			}
			
			if(activity.selectedStoreLng != 0){
				parameters[7][1] = activity.selectedStoreLng+"";
			}else{
				parameters[7][1] = "";
			}
		}else{
			// Without a store, the typed address is geocoded to get coordinates, city and country.
			Geocoder geo = new Geocoder(activity);
			String address = activity.addressLine.getText().toString().trim();
			List<Address> geoAddrslst;
			Address adr = null;
			try {
				if(activity.shareCity != null && activity.shareCity.length() > 0){
					// An address "X" with city "Y" becomes "X, Y", and this combined string is
					// also what the web fallback receives.
					address = address+", "+activity.shareCity;
				}
				// At most one match is requested. If the call throws, the catch below treats the
				// address as not found.
				geoAddrslst = geo.getFromLocationName(address, 1);
				if (geoAddrslst.isEmpty() == false){
					adr = geoAddrslst.get(0);
				}


				if(adr != null){

					latitude = adr.getLatitude();
					parameters[6][1] = latitude+"";

					longitude = adr.getLongitude();
					parameters[7][1] = longitude+"";
					countryName = adr.getCountryName();

					// Locality falls back to the sub-admin area, then to the admin area, so the
					// posted city row may hold a broader region.
					locality = adr.getLocality();
					if(locality==null)
						locality=adr.getSubAdminArea();
					if(locality==null)
						locality=adr.getAdminArea();
				}
			}catch (Exception e) {
				// Any exception forces the web fallback, which then overwrites rows 6 and 7 even
				// if they were already set.
				adr = null;
			}
			// fall back to the web geocoder when the platform one found nothing
			if(adr == null){
				// Index 0 is read as latitude, 1 as longitude, 2 as locality and 3 as country. A
				// null latitude or longitude returns "location" before anything is posted.
				String[] addr = AddressLookup.fetchDetailedGeocode("1", address, "");
				if(addr[0] == null){
					return "location";
				}else{
					latitude = Double.parseDouble(addr[0]);
					parameters[6][1] = latitude+"";					
				
					if(addr[1] == null){
						return "location";
					}else{
						longitude = Double.parseDouble(addr[1]);
						parameters[7][1] = longitude+"";
						locality=addr[2];
						countryName=addr[3];
					}
				}
			}
		}

		// Rows 0 to 24 are filled the same way on both location branches, and only rows 6 and 7
		// get their values earlier.
		parameters[0][0] = "product";
		parameters[0][1] = activity.productName.getText().toString().trim();

		parameters[1][0] = "reported_price";
		parameters[1][1] = activity.price.getText().toString().trim();
		
		parameters[2][0] = "shop";
		parameters[2][1] = activity.storeName.getText().toString().trim();
		
		parameters[3][0] = "product_id";
		parameters[3][1] = activity.selectedProductId+"";

		// Google-only stores have no positive id, so they post an empty trader_id.
		if(activity.selectedStoreId <= 0){
			parameters[4][0] = "trader_id";
			parameters[4][1] = "";
		}else{
			parameters[4][0] = "trader_id";
			parameters[4][1] = activity.selectedStoreId+"";
		}
		
		parameters[5][0] = "form_type";
		parameters[5][1] = "addprice";
		
		parameters[6][0] = "lat";
		parameters[7][0] = "lng";
		
		parameters[8][0] = "phone";
		// A null phone or URL is posted as an empty string, never as null.
		if(activity.selectedStorePhone != null){
			parameters[8][1] = activity.selectedStorePhone;
		}else{
			parameters[8][1] = "";
		}
		
		parameters[9][0] = "product_name";
		parameters[9][1] = activity.productName.getText().toString().trim();
		
		parameters[10][0] = "shop_name";
		parameters[10][1] = activity.storeName.getText().toString().trim();

		parameters[11][0] = "url";
		if(activity.selectedStoreUrl != null){
			parameters[11][1] = activity.selectedStoreUrl;
		}else{
			parameters[11][1] = "";
		}
		
		parameters[12][0] = "is_google";
		// is_google is posted as "1", or otherwise as empty.
		if(activity.selectedStoreIsGoogle == 1){
			parameters[12][1] = activity.selectedStoreIsGoogle+"";
		}else{
			parameters[12][1] = "";
		}
		
		parameters[13][0] = "iwant_id";
		parameters[13][1] = "";
		
		parameters[14][0] = "currency";
		parameters[14][1] = activity.currency_price.getText().toString().trim();
		
		parameters[15][0] = "cur_lat";
		// The device's current position from LocationService is sent alongside the resolved place,
		// which can differ from it.
		parameters[15][1] = LocationService.curLat+"";
		
		parameters[16][0] = "cur_lng";
		parameters[16][1] = LocationService.curLng+"";

		parameters[17][0] = "address_line1";
		parameters[17][1] = activity.addressLine.getText().toString().trim();
		
		parameters[18][0] = "city";
		
		if(locality!=null)
			parameters[18][1] = locality;
		else
			parameters[18][1] = "";
			
		parameters[19][0] = "country";
		
		if(countryName!=null)
			parameters[19][1] = countryName;
		else
			parameters[19][1] = "";
		
		// An image type of "string" posts base64code as base64image and "file" posts it as
		// image_file. Any other or null type posts an empty base64image, and image_type echoes the
		// type, or is empty when null.
		if(activity.imageType != null){
			if(activity.imageType.equalsIgnoreCase("string")){
				try {
					parameters[20][0] = "base64image";
					parameters[20][1] = activity.base64code;
				} catch (Exception e) {
					parameters[20][0] = "base64image";
					parameters[20][1] = "";
				}
			}else if(activity.imageType.equalsIgnoreCase("file")){
				try {
					parameters[20][0] = "image_file";
					parameters[20][1] = activity.base64code;
				} catch (Exception e) {
					parameters[20][0] = "image_file";
					parameters[20][1] = "";
				}
			}else{
				parameters[20][0] = "base64image";
				parameters[20][1] = "";
			}
			
			parameters[21][0] = "image_type";
			parameters[21][1] = activity.imageType;
		}else{
			parameters[20][0] = "base64image";
			parameters[20][1] = "";
			
			parameters[21][0] = "image_type";
			parameters[21][1] = "";
		}
		
		parameters[22][0] = "mrp";
		// Only an empty field becomes "0"; any other value is sent untrimmed.
		if(activity.mrp.getText().toString().length() == 0){
			parameters[22][1] = "0";
		}else{
			parameters[22][1] = activity.mrp.getText().toString();
		}
		
		parameters[23][0] = "mrp_currency";
		parameters[23][1] = activity.currency_mrp.getText().toString();

		parameters[24][0] = "comment";
		parameters[24][1] = activity.comment.getText().toString().trim();

		// The response body is returned as JSON text. A null return reaches onPostExecute, which
		// then only dismisses the progress dialog.
		String jsonResult = HttpHelper.postMultipart("/contest/quick_submit", parameters, activity);
		if(jsonResult == null){
			jsonResult = null;
		}
		return jsonResult;
	}
	
	@Override
	protected final void onPreExecute() {
		// This runs on the UI thread before doInBackground, and it needs progressDialog to be
		// non-null because it is used without a check here.
		activity.progressDialog.setMessage("Saving...");
		activity.progressDialog.show();
	}

	@Override
	protected final void onProgressUpdate(Object... values) {
	}

	private SubmitPriceTask(SharePriceActivity act) {
		activity = act;
	}

	/**
	 * Callers outside the class construct the task through this form; the byte argument is
	 * ignored.
	 */
	SubmitPriceTask(SharePriceActivity act, byte unused) {
		this(act);
	}
}
