/*
 * Fetches the brands for one market in the background and appends them to the activity's list.
 * doInBackground posts the market id to the getBrands endpoint and parses the JSON array into
 * MenuItemData rows held by this task. onPostExecute, on the UI thread, removes the loading
 * footer, adds those rows to brandNames and refreshes the adapter. The raw reply is also left in
 * activity.response.
 */
package com.zenvomex.mobileapp;

import android.os.AsyncTask;

import com.zenvomex.mobileapp.network.HttpHelper;

import org.json.JSONArray;
import org.json.JSONObject;

public final class BrandsLoader extends AsyncTask {
    final BrandsInAMarketActivity activity;
    /**
     * Filled only by loadBrands; it holds whatever rows were parsed before any JSON error and
     * stays empty when the reply is an error string.
     */
    private final java.util.ArrayList<MenuItemData> rows = new java.util.ArrayList<MenuItemData>();

    @Override
    protected final Object doInBackground(final Object[] params) {
        return loadBrands((java.lang.String[]) params);
    }

    @Override
    protected final void onPostExecute(final Object res) {
        final String result = (String) res;
        // Any non-null result, including the error messages from loadBrands, removes the footer
        // and appends the parsed rows; only a null reply leaves the list untouched.
        if (result != null) {
            activity.brandsList.removeFooterView(activity.footerView);
            // The rows parsed in the background join the list here, on the UI thread.
            activity.brandNames.addAll(rows);
            activity.bla.notifyDataSetChanged();
        }
    }

    @Override
    protected final void onProgressUpdate(Object[] anything) {
    }

    public BrandsLoader(final BrandsInAMarketActivity b) {
        super();
        activity = b;
    }

    private String loadBrands(String... param) {
        // A single name/value pair: market_id, set to the first execute argument.
        String[][] multi_params = new String[1][2];
        multi_params[0][0] = "market_id";
        multi_params[0][1] = param[0];
        activity.response = HttpHelper.postMultipart("/seller" + "/" + "getBrands", multi_params, activity);
        if (activity.response == null) {
            return null;
        }
        // HttpHelper reports failures as these sentinel strings instead of throwing, and each maps
        // to a user-facing message.
        if (activity.response.equals("clientprotocolexception")) {
            return "Unable to process, please try later";
        } else if (activity.response.equals("ioexception")) {
            return "No network available";
        } else if (activity.response.equals("exception")) {
            return "Unable to process, please try later";
        } else {
            try {
                JSONArray jArray = new JSONArray(activity.response);
                int jArray_length = jArray.length();
                for (int i = 0; i < jArray_length; i++) {
                    JSONObject tmp2 = jArray.getJSONObject(i);
                    // Each element must carry tag_id, tag_name, type, min_disc and max_disc; a
                    // missing or mistyped key throws and ends the loop, keeping the rows already
                    // added.
                    MenuItemData tmp = new MenuItemData(tmp2.getInt("tag_id"), tmp2.getString("tag_name"), tmp2.getString("type"), tmp2.getInt("min_disc"), tmp2.getInt("max_disc"));
                    rows.add(tmp);
                }
                activity.bla.values = activity.brandNames;
            } catch (Exception e) {
            }
            // Reached even when parsing threw, so a malformed array also counts as success.
            return "success";
        }
    }

    @Override
    protected final void onPreExecute() {
    }
}
