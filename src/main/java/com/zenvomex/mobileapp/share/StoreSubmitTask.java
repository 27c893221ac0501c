/*
 * Submits a shared store to the server and reacts to the reply. buildRequest runs in the
 * background: it fills fifteen form fields, taking the location either from the picked suggestion
 * or by geocoding the typed address, first with the platform Geocoder and then with AddressLookup,
 * and posts them to "/store/mobileStoreSubmit". onPostExecute closes the progress dialog and shows
 * a toast, a success dialog or an "already shared" dialog. It hands this task to the dialog's
 * listeners so they can reach the activity. The progress dialog opened in onPreExecute stays up
 * for the whole request.
 */
package com.zenvomex.mobileapp.share;

import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvomex.mobileapp.DialogFactory;
import com.zenvomex.mobileapp.R;
import com.zenvomex.mobileapp.maps.AddressLookup;
import com.zenvomex.mobileapp.network.HttpHelper;

import org.json.JSONObject;

final class StoreSubmitTask extends AsyncTask<String, Void, String> {

    final ShareStoreActivity activity;
    /**
     * Holds the AddressLookup result; as read below, slots 0 and 1 are latitude and longitude
     * text, 2 the city, 3 the country, 4 the country code and 5 the address line.
     */
    private String[] geocodeResult;
    /**
     * Stays 0.0 unless a geocoder supplies it; only used when the address was typed rather than
     * picked.
     */
    private double latitude = 0.0;
    private double longitude = 0.0;
    
    @Override
    protected final String doInBackground(String... params) {
        return buildRequest();
    }

    @Override
    protected final void onPostExecute(String response) {
        // Closed before any branch, whatever the reply.
        if (activity.progressDialog != null && activity.progressDialog.isShowing())
            activity.progressDialog.dismiss();
        // A null reply ends here without any message.
        if (response != null) {
            // "location" is the marker buildRequest returns when no coordinates were found; the
            // toast repeats the searched text, for example "12 Main St, Springfield".
            if (response.equalsIgnoreCase("location")) {
                String location = activity.address.getText()
                        .toString().trim();
                if (activity.shareCity != null
                        && activity.shareCity
                                .length() > 0)
                    location = location + ", "
                            + activity.shareCity;
                Toast.makeText(
                        activity,
                        "Unable to find the location: "
                                + location,
                        Toast.LENGTH_LONG).show();
            } else {
                try {
                    JSONObject responseObj = new JSONObject(
                            response);
                    String status = responseObj
                            .getString("status");
                    // "success" is compared ignoring case but "error" exactly; any other status,
                    // or a reply that is not a JSON object, gets the generic toast.
                    if (status.equalsIgnoreCase("success")) {
                        // Clearing the image data keeps it from going out with a later submit.
                        activity.base64code = "";
                        try {
                            activity.storeUrl = responseObj
                                    .getString("url");
                            SpannableStringBuilder builder = new SpannableStringBuilder(
                                    "You have succesfully shared the post and earned 30 credits");
                            // The span starts at index 48, just after "earned ", so only "30
                            // credits" is coloured.
                            builder.setSpan(
                                    new ForegroundColorSpan(
                                            activity.getResources()
                                                    .getColor(
                                                            R.color.text_blue)),
                                    48, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            activity.congratsDialog = DialogFactory
                                    .createCongratsDialog(activity);
                            TextView msg = (TextView) activity.congratsDialog
                                    .findViewById(R.id.congratsMsg);
                            msg.setText(builder);
                            // Closing the dialog by any route, including the view-post button,
                            // finishes the activity with result code 7 through
                            // ResultDismissListener.
                            activity.congratsDialog.setOnDismissListener(new ResultDismissListener(this));
                            activity.congratsDialog.findViewById(
                                    R.id.viewPostLayout).setOnClickListener(
                                    new ViewPostClickListener2(this));
                            activity.congratsDialog.findViewById(
                                    R.id.socialShareLayout).setOnClickListener(
                                    new SocialShareClickListener(this));
                            activity.congratsDialog.show();
                        } catch (Exception e) {
                            e.printStackTrace();
                            // On any failure while building the dialog, the stored url is reset to
                            // empty and the generic toast is shown instead.
                            activity.storeUrl = "";
                            Toast.makeText(activity,
                                    "Unable to process, please try later",
                                    Toast.LENGTH_LONG).show();
                        }
                    } else if (status.equals("error")) {
                        try {
                            int existingStoreId = 0;
                            if (responseObj.has("existing_trader_id"))
                                existingStoreId = responseObj.getInt("existing_trader_id");
                            // A positive existing_trader_id brings up the "already shared" dialog;
                            // zero or a missing key shows the server's "msg" text instead.
                            if (existingStoreId > 0) {
                                SpannableStringBuilder builder = new SpannableStringBuilder(
                                        "The store "
                                                + activity.store_name.getText().toString()
                                                        .trim()
                                                + " is already shared. Your information is added to it.");
                                // The span begins after "The store " (10 characters) and covers
                                // the trimmed name, so for "Acme" it colours indices 10 to 14.
                                builder.setSpan(
                                        new ForegroundColorSpan(
                                                activity.getResources().getColor(
                                                        R.color.text_blue)),
                                        10,
                                        10 + activity.store_name.getText()
                                                .toString().trim().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                activity.congratsDialog = DialogFactory
                                        .createCongratsDialog(activity);
                                TextView msg = (TextView) activity.congratsDialog
                                        .findViewById(R.id.congratsMsg);
                                msg.setText(builder);
                                activity.congratsDialog
                                        .setOnDismissListener(new ExistingStoreDismissListener(this));
                                // Both buttons get the whole response object and read the existing
                                // store's data from it.
                                activity.congratsDialog.findViewById(R.id.viewPostLayout)
                                        .setOnClickListener(new ExistingStoreViewClickListener(this, responseObj));
                                activity.congratsDialog
                                        .findViewById(R.id.socialShareLayout)
                                        .setOnClickListener(new ExistingStoreShareClickListener(this,
                                                        responseObj));
                                activity.congratsDialog.show();
                            } else {
                                Toast.makeText(
                                        activity,
                                        responseObj.getString("msg"),
                                        Toast.LENGTH_LONG)
                                        .show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(activity,
                                    "Unable to process, please try later",
                                    Toast.LENGTH_LONG).show();
                        }
                    } else
                        Toast.makeText(activity,
                                "Unable to process, please try later",
                                Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    Toast.makeText(activity,
                            "Unable to process, please try later",
                            Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    private StoreSubmitTask(ShareStoreActivity activity) {
        this.activity = activity;
    }

    StoreSubmitTask(ShareStoreActivity activity, byte marker) {
        this(activity);
    }

    private String buildRequest() {
        // Every value starts empty and later steps overwrite it by index (0 shop_name, 1 lat, 2
        // lng through 14 short_country_code), so the order of this table must not change.
        String[][] params = new String[][] { { "shop_name", "" },
                { "lat", "" }, { "lng", "" }, { "phone", "" },
                { "description", "" }, { "tags", "" }, { "url", "" },
                { "base64image", "" }, { "image_type", "" },
                { "cur_lat", "" }, { "cur_lng", "" }, { "address_line1", "" },
                { "city", "" }, { "country", "" },
                { "short_country_code", "" } };
        Address address;
        // Typed addresses are geocoded; a store picked from the suggestions supplies its own
        // coordinates and place fields instead.
        if (!activity.fromAutoCompletes) {
            Geocoder geoCoder = new Geocoder(
                    activity);
            // The chosen city is appended, so "12 Main St" with city "Springfield" is looked up as
            // "12 Main St, Springfield".
            String totalAddress = activity.address.getText()
                    .toString().trim();
            if (activity.shareCity != null
                    && activity.shareCity.length() > 0)
                totalAddress += ", "
                        + activity.shareCity;
            try {
                // An empty result list makes get(0) throw; any exception here sets address to null
                // and leads to the fallback below.
                address = geoCoder.getFromLocationName(totalAddress, 1)
                        .get(0);
                latitude = address.getLatitude();
                longitude = address.getLongitude();
                // The city falls back from locality to sub-admin area, then to admin area, and
                // finally to "".
                params[12][1] = address.getLocality();
                if (params[12][1] == null)
                    params[12][1] = address.getSubAdminArea();
                if (params[12][1] == null)
                    params[12][1] = address.getAdminArea();
                if (params[12][1] == null)
                    params[12][1] = "";
                // This path sends the address text untrimmed, while the picked-store path trims
                // it.
                params[11][1] = activity.address.getText()
                        .toString();
                params[13][1] = "";
                params[14][1] = "";
                if (address.getCountryName() != null)
                    params[13][1] = address.getCountryName();
                if (address.getCountryCode() != null)
                    params[14][1] = address.getCountryCode();
            } catch (Exception e) {
                address = null;
            }
            // Fall back to AddressLookup when the Geocoder gives no result
            if (address == null) {
                geocodeResult = AddressLookup.fetchDetailedGeocode(
                        "1",
                        activity.address.getText().toString(),
                        activity.shareCity != null ? activity.shareCity : "");
                // A missing latitude or longitude returns the "location" marker, so nothing is
                // posted and onPostExecute reports the address as not found.
                if (geocodeResult[0] == null)
                    return "location";
                latitude = Double
                        .parseDouble(geocodeResult[0]);
                if (geocodeResult[1] == null)
                    return "location";
                longitude = Double
                        .parseDouble(geocodeResult[1]);
                params[11][1] = geocodeResult[5];
                params[12][1] = geocodeResult[2];
                params[13][1] = geocodeResult[3];
                params[14][1] = geocodeResult[4];
            }
            // String concatenation gives Java's default double text, so 1.5 becomes "1.5".
            params[1][1] = latitude + "";
            params[2][1] = longitude + "";
        } else {
            // These values come from StoreSuggestionClickListener when the user picked a
            // suggestion.
            params[1][1] = activity.selectedStoreLat + "";
            params[2][1] = activity.selectedStoreLng + "";
            params[11][1] = activity.address.getText().toString()
                    .trim();
            if (activity.selectedStoreCity != null)
                params[12][1] = activity.selectedStoreCity;
            else
                params[12][1] = "";
            if (activity.selectedStoreCountry != null)
                params[13][1] = activity.selectedStoreCountry;
            else
                params[13][1] = "";
            if (activity.selectedStoreCountryCode != null)
                params[14][1] = activity.selectedStoreCountryCode;
            else
                params[14][1] = "";
        }
        params[0][1] = activity.store_name.getText().toString()
                .trim();
        // A missing phone or url is sent as an empty string.
        if (activity.googlePhone != null) {
            params[3][1] = activity.googlePhone;
        } else
            params[3][1] = "";
        params[4][1] = activity.comment.getText().toString().trim();
        params[5][1] = activity.tags.getText().toString().trim();
        if (activity.googleUrl != null) {
            params[6][1] = activity.googleUrl;
        } else
            params[6][1] = "";
        // The image key depends on imageType: "string" sends base64code as base64image, "file"
        // sends it as image_file, and any other value sends an empty base64image while image_type
        // still carries the value as given. With no type, both fields go out empty.
        if (activity.imageType != null) {
            if (activity.imageType.equalsIgnoreCase("string")) {
                try {
                    params[7] = new String[] { "base64image",
                            activity.base64code };
                } catch (Exception e) {
                    params[7] = new String[] { "base64image", "" };
                }
            } else if (activity.imageType.equalsIgnoreCase("file")) {
                try {
                    params[7] = new String[] { "image_file",
                            activity.base64code };
                } catch (Exception e) {
                    params[7] = new String[] { "image_file", "" };
                }
            } else
                params[7] = new String[] { "base64image", "" };
            params[8][1] = activity.imageType;
        } else {
            params[7] = new String[] { "base64image", "" };
            params[8][1] = "";
        }
        // The user's current position is sent along with the store's own coordinates.
        params[9][1] = activity.curLat + "";
        params[10][1] = activity.curLng + "";
        // The server reply becomes onPostExecute's input; an HttpHelper error keyword such as
        // "ioexception" is not a JSON object and so ends in the generic toast.
        return HttpHelper.postMultipart("/store/mobileStoreSubmit", params, activity);
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        // With no progress dialog the request still runs, just without the "Saving" indicator.
        if (activity.progressDialog != null) {
            activity.progressDialog.setMessage("Saving");
            activity.progressDialog.show();
        }
    }
}
