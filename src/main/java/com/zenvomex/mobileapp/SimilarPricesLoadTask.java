/*
 * Loads one page of similar prices and appends it to the activity's list;
 * SimilarPricesScrollListener starts each later page. fetchSimilarPrices runs in the background:
 * it resets search_items_list, sets notFirst from whether a start-index suffix was given, requests
 * similarPricesUrl plus that suffix and fills the list with ItemCards. onPostExecute copies the
 * list into searchAdapter, manages the footer and clears LoadingNextData. The returned status
 * joins the two halves: "success", "" for an empty reply, null, or a message to show.
 */
package com.zenvomex.mobileapp;

import android.os.AsyncTask;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvomex.mobileapp.adapters.ItemCard;
import com.zenvomex.mobileapp.network.HttpHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class SimilarPricesLoadTask extends AsyncTask<String, String, String> {
    final SimilarPricesActivity activity;

    SimilarPricesLoadTask(SimilarPricesActivity similarPricesActivity) {
        super();
        this.activity = similarPricesActivity;
    }

    @Override
    protected final String doInBackground(String... params) {
        return fetchSimilarPrices(params);
    }

    @Override
    protected final void onPostExecute(String result) {
        try {
            if (result != null) {
                JSONArray jArray = null;
                // On success the stored response is parsed again for its content array. An empty
                // reply becomes an empty array, so both cases share the length check below.
                if (result.equalsIgnoreCase("success")) {
                    jArray = new JSONObject(this.activity.response)
                            .getJSONArray("content");
                } else if (result.equals("")) {
                    jArray = new JSONArray();
                }
                if (result.equalsIgnoreCase("success") || result.equals("")) {
                    int length = jArray.length();
                    // An empty page sets noMoreItems. On the first load the footer is re-added
                    // with a "no similar prices" text; on later loads it is simply removed.
                    if (length == 0) {
                        this.activity.noMoreItems = true;
                        if (!this.activity.notFirst) {
                            this.activity.searchListView
                                    .removeFooterView(this.activity.footerView);
                            ((TextView) this.activity.footerView
                                    .findViewById(R.id.footer))
                                    .setText("No similar prices found");
                            this.activity.searchListView
                                    .addFooterView(this.activity.footerView);
                        } else {
                            this.activity.searchListView
                                    .removeFooterView(this.activity.footerView);
                        }
                    } else {
                        // Items are added one at a time from the list built in the background, and
                        // the adapter is told to refresh once at the end.
                        int k = this.activity.search_items_list.size();
                        if (k > 0) {
                            for (int i = 0; i < k; i++) {
                                ItemCard singleItem = (ItemCard) this.activity.search_items_list
                                        .get(i);
                                this.activity.searchAdapter.add(singleItem);
                            }
                        }
                        this.activity.searchAdapter.notifyDataSetChanged();
                    }
                } else {
                    Toast.makeText(this.activity, result, Toast.LENGTH_LONG).show();
                }
                // A later page with fewer than 10 items is taken as the last one: the footer is
                // removed and noMoreItems stops further requests. For example, a second page with
                // 7 items ends paging, while a first page with 7 items keeps the footer.
                if (jArray != null && jArray.length() < 10 && this.activity.notFirst) {
                    this.activity.searchListView
                            .removeFooterView(this.activity.footerView);
                    this.activity.noMoreItems = true;
                }
                // This line runs only when result is non-null and nothing threw. In any other case
                // LoadingNextData stays true, and the scroll listener starts no further load.
                this.activity.LoadingNextData = false;
            }
        } catch (Exception e) {
        }
    }

    /**
     * count[0] is either "" for the first page or a "&start_index=N" suffix from the scroll
     * listener. It is appended to similarPricesUrl unchanged.
     */
    private String fetchSimilarPrices(String... count) {
        String status = null;
        this.activity.search_items_list = new ArrayList();
        if (count[0].equals("")) {
            this.activity.notFirst = false;
        } else {
            this.activity.notFirst = true;
        }
        this.activity.response = HttpHelper.getRequest(
                new StringBuilder(String.valueOf(this.activity.similarPricesUrl))
                        .append(count[0]).toString(), this.activity);
        if (this.activity.response != null) {
            if (this.activity.response.equals("clientprotocolexception")) {
                status = "Unable to process, please try later";
            } else if (this.activity.response.equals("ioexception")) {
                status = "No network available";
            } else if (this.activity.response.equals("exception")) {
                status = "Unable to process, please try later";
            } else {
                // An empty body or "[]" means there is nothing more to show: noMoreItems is set
                // here and "" is returned.
                if (!(this.activity.response.equals("") || this.activity.response
                        .equalsIgnoreCase("[]"))) {
                    if (this.activity.response.equalsIgnoreCase("logout")) {
                        status = "logout";
                    } else {
                        JSONArray jsonArray = null;
                        JSONObject json = null;
                        try {
                            json = new JSONObject(this.activity.response);
                            jsonArray = json.getJSONArray("content");
                        } catch (JSONException e1) {
                            return "Unable to process, please try later";
                        }
                        // The content count is stored on the activity as length. stype is read
                        // from the top-level object for every item, so all items in one reply
                        // share the same type.
                        this.activity.length = jsonArray.length();
                        for (int i = 0; i < this.activity.length; i++) {
                            JSONObject jsnObj;
                            ItemCard root;
                            try {
                                String type;
                                // "prices" items get a title of product, bullet and price, a
                                // subtitle "@ store, city", and coordinates. For example, product
                                // "Shoe" at "499" from "Store A" in "City B" becomes "Shoe • 499"
                                // and "@ Store A, City B". "online" items omit the city and use
                                // 0.0 coordinates. Items of any other stype are skipped. A missing
                                // key in any item aborts the whole page, and the exception's text
                                // becomes the status.
                                if (json.getString("stype").equalsIgnoreCase("prices")) {
                                    jsnObj = jsonArray.getJSONObject(i);
                                    type = "prices";
                                    root = new ItemCard(type, jsnObj.getString("image"),
                                            new StringBuilder(
                                                    String.valueOf(jsnObj.getString("product")))
                                                    .append(" \u2022 ")
                                                    .append(jsnObj.getString("price")).toString(),
                                            new StringBuilder("@ ")
                                                    .append(jsnObj.getString("store_name"))
                                                    .append(", ")
                                                    .append(jsnObj.getString("city")).toString(),
                                            jsnObj.getString("url"),
                                            jsnObj.getDouble("lat"),
                                            jsnObj.getDouble("lng"));
                                    jsnObj.getString("url");
                                    this.activity.search_items_list.add(root);
                                } else if (json.getString("stype")
                                        .equalsIgnoreCase("online")) {
                                    jsnObj = jsonArray.getJSONObject(i);
                                    type = "online";
                                    root = new ItemCard(type, jsnObj.getString("image"),
                                            new StringBuilder(
                                                    String.valueOf(jsnObj.getString("product")))
                                                    .append(" \u2022 ")
                                                    .append(jsnObj.getString("price")).toString(),
                                            new StringBuilder("@ ")
                                                    .append(jsnObj.getString("store_name"))
                                                    .toString(),
                                            jsnObj.getString("url"), 0.0d, 0.0d);
                                    jsnObj.getString("url");
                                    this.activity.search_items_list.add(root);
                                }
                            } catch (JSONException e) {
                                return e.toString();
                            }
                        }
                        status = "success";
                    }
                } else {
                    this.activity.noMoreItems = true;
                    status = "";
                }
            }
        }
        return status;
    }
}
