/*
 * Searches the server for stores matching the typed text in the background and shows an animated
 * spinner in the activity's store name field meanwhile. searchStores runs on the worker thread,
 * turns error replies into messages and parses the JSON array into StoreItem objects.
 * onPostExecute then builds the two-line dropdown from the same array on the UI thread. Both lists
 * follow the array's order, so a dropdown position picks the matching entry of store_items_list.
 */
package com.zenvomex.mobileapp.share;

import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;

import com.zenvomex.mobileapp.R;
import com.zenvomex.mobileapp.StoreInfo;
import com.zenvomex.mobileapp.StoreItem;
import com.zenvomex.mobileapp.adapters.TwoLineDropdownAdapter;
import com.zenvomex.mobileapp.network.HttpHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class StoreSearchTask2 extends AsyncTask<String, Void, String> {

    final ShareStoreActivity activity;
    private String response;
    /**
     * Filled on the worker thread by searchStores and handed to the activity in onPostExecute; it
     * stays null when the reply was null or an error keyword.
     */
    private ArrayList<StoreItem> items;
    
    @Override
    protected final String doInBackground(String... params) {
        return searchStores(params);
    }

    @Override
    protected final void onPostExecute(String result) {
        // Error messages, "" and "logout" are not JSON arrays, so they fail the parse below and
        // only clear the spinner; a null result skips straight to clearing it.
        if (result != null) {
            // Assigned before the parse, so an unparseable reply, which searchStores turns into an
            // empty list, still replaces the previous suggestions.
            if (items != null)
                activity.store_items_list = items;
            try {
                JSONArray array = new JSONArray(result);
                int total = array.length();
                activity.storeDropDowns = new ArrayList<StoreInfo>();
                for (int i = 0; i < total; i++)
                    activity.storeDropDowns.add(new StoreInfo(array.getJSONObject(i).getInt("trader_id"),
                                    array.getJSONObject(i).getString("shop_name"), array
                                            .getJSONObject(i).getString("address"), 1));
                TwoLineDropdownAdapter customAdapter = new TwoLineDropdownAdapter(
                        activity,
                        R.layout.dropdown_text_twoline,
                        R.id.text1_twoLineDropDown,
                        activity.storeDropDowns);
                activity.store_name.setAdapter(customAdapter);
            } catch (Exception e) {
                activity.store_name.setCompoundDrawablesWithIntrinsicBounds(null, null, null,
                        null);
                return;
            }
            try {
                // Any exception from showing the dropdown is ignored so that the spinner below is
                // still cleared.
                activity.store_name.showDropDown();
            } catch (Exception ignored) {
            }
        }
        activity.store_name.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
    }

    private StoreSearchTask2(ShareStoreActivity activity) {
        this.activity = activity;
    }

    StoreSearchTask2(ShareStoreActivity activity, byte marker) {
        this(activity);
    }

    private String searchStores(String... params) {
        int code = 0;
        // params[0] and params[1] form the path "/ajax/search/{0}/{1}" and params[2] is sent as
        // the "str" field, so at least three arguments are required.
        String[][] query = new String[][] { { "str", params[2] } };
        response = HttpHelper.postMultipart(
                "/ajax/search/" + params[0] + "/"
                        + params[1], query, activity);
        // HttpHelper's error keywords become user-facing messages and "" or "[]" become an empty
        // result; all of these return before items is built.
        if (response == null)
            return null;
        else if (response.equals("clientprotocolexception"))
            return "Unable to process, please try later";
        else if (response.equals("ioexception"))
            return "No network available";
        else if (response.equals("exception"))
            return "Unable to process, please try later";
        else if (response.equals("") || response.equalsIgnoreCase("[]"))
            return "";
        else if (response.equalsIgnoreCase("logout"))
            return "logout";
        JSONArray array;
        try {
            // A reply that is not a JSON array is treated as having no results.
            array = new JSONArray(response);
        } catch (JSONException e) {
            array = new JSONArray();
        }
        int noOfResults = array.length();
        items = new ArrayList<StoreItem>();
        while (code < noOfResults) {
            // Each object needs addressLines (its first entry is used) and every field read below;
            // only short_country_code is optional and defaults to "". One malformed entry makes
            // the whole search return null.
            try {
                JSONObject instance = array.getJSONObject(code);
                String addressLine = instance.getJSONArray("addressLines")
                        .getString(0);
                String shortCountry = "";
                if (instance.has("short_country_code"))
                    shortCountry = instance.getString("short_country_code");
                StoreItem item = new StoreItem(
                        instance.getInt("trader_id"), instance.getInt("is_google"),
                        instance.getString("shop_name"), addressLine,
                        instance.getString("city"), instance.getString("region"),
                        instance.getString("country"), instance.getString("phoneNumbers"),
                        instance.getString("url"), instance.getString("store_url"),
                        instance.getDouble("lat"), instance.getDouble("lng"),
                        shortCountry);
                items.add(item);
            } catch (JSONException e) {
                return null;
            }
            code++;
        }
        // A cancelled search yields null even when parsing succeeded.
        return isCancelled() ? null : response;
    }

    @Override
    protected final void onCancelled() {
        super.onCancelled();
        activity.store_name.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        // Index 2 of the compound drawables is the right-hand one, so the spinner sits at the
        // field's end; it is read back from the field to start its animation, and onPostExecute
        // and onCancelled remove it.
        activity.store_name.setCompoundDrawablesWithIntrinsicBounds(
                null, null, activity.getResources().getDrawable(R.drawable.anim_progressbar), null);
        activity.drawables = activity.store_name.getCompoundDrawables();
        ((AnimationDrawable) activity.drawables[2]).start();
    }
}
