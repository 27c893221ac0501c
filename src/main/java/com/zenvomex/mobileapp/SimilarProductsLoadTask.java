/*
 * Loads the similar-products list in a single request to similarProductsUrl and shows it in the
 * activity's list. fetchSimilarProducts runs in the background: it resets search_items_list,
 * stores the raw reply in the activity's response field and builds one ItemCard per entry.
 * onPostExecute parses that same stored response again to choose between an empty-list message and
 * appending the cards. Unlike the prices task, it takes no paging argument and does not touch the
 * loading flags.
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

final class SimilarProductsLoadTask extends AsyncTask<String, String, String> {
    final SimilarProductsActivity activity;

    SimilarProductsLoadTask(SimilarProductsActivity similarProductsActivity) {
        super();
        this.activity = similarProductsActivity;
    }

    @Override
    protected final String doInBackground(String... arg0) {
        return fetchSimilarProducts();
    }

    @Override
    protected final void onPostExecute(String result) {
        try {
            if (result != null) {
                // Both "success" and "" reach this branch, and the stored response is parsed as an
                // object with a content array. Any exception in here is swallowed by the outer
                // catch, which leaves the list unchanged.
                if (result.equalsIgnoreCase("success") || result.equals("")) {
                    JSONArray jArray = new JSONObject(this.activity.response)
                            .getJSONArray("content");
                    int length = jArray.length();
                    // An empty content array sets a "no similar products" footer text and re-adds
                    // the footer so that the text shows.
                    if (length == 0) {
                        this.activity.searchListView
                                .removeFooterView(this.activity.footerView);
                        ((TextView) this.activity.footerView.findViewById(
                                R.id.footer)).setText("No similar products found");
                        this.activity.searchListView
                                .addFooterView(this.activity.footerView);
                    } else {
                        // Otherwise the cards are appended, the footer is removed because this
                        // task loads only one page, and the adapter is refreshed once.
                        int k = this.activity.search_items_list.size();
                        if (k > 0) {
                            for (int i = 0; i < k; i++) {
                                ItemCard singleItem = (ItemCard) this.activity.search_items_list
                                        .get(i);
                                this.activity.searchAdapter.add(singleItem);
                            }
                        }
                        this.activity.searchListView
                                .removeFooterView(this.activity.footerView);
                        this.activity.searchAdapter.notifyDataSetChanged();
                    }
                } else {
                    // Any other status, including a sentinel message or an item's exception text,
                    // is shown as a long toast.
                    Toast.makeText(this.activity, result, Toast.LENGTH_LONG).show();
                }
            }
        } catch (Exception e) {
        }
    }

    private String fetchSimilarProducts() {
        String status = null;
        this.activity.search_items_list = new ArrayList();
        this.activity.response = HttpHelper.getRequest(
                this.activity.similarProductsUrl, this.activity);
        if (this.activity.response != null) {
            if (this.activity.response.equals("clientprotocolexception")) {
                status = "Unable to process, please try later";
            } else if (this.activity.response.equals("ioexception")) {
                status = "No network available";
            } else if (this.activity.response.equals("exception")) {
                status = "Unable to process, please try later";
            } else {
                // An empty body or "[]" returns "" without building any items.
                if (!(this.activity.response.equals("") || this.activity.response
                        .equalsIgnoreCase("[]"))) {
                    if (this.activity.response.equalsIgnoreCase("logout")) {
                        status = "logout";
                    } else {
                        JSONArray jsonArray = null;
                        try {
                            jsonArray = new JSONObject(this.activity.response)
                                    .getJSONArray("content");
                        } catch (JSONException e1) {
                            return "Unable to process, please try later";
                        }
                        this.activity.length = jsonArray.length();
                        for (int i = 0; i < this.activity.length; i++) {
                            try {
                                JSONObject jsnObj = jsonArray.getJSONObject(i);
                                // Each card's title is the name and its subtitle is "Mrp: " plus
                                // the mrp, so an mrp of "1200" shows as "Mrp: 1200". Coordinates
                                // are fixed at 0.0. A missing key in any entry aborts the whole
                                // list, and the exception text becomes the status.
                                ItemCard root = new ItemCard(jsnObj.getString("image"),
                                        jsnObj.getString("name"),
                                        new StringBuilder("Mrp: ")
                                                .append(jsnObj.getString("mrp")).toString(),
                                        jsnObj.getString("url"), 0.0d, 0.0d);
                                jsnObj.getString("url");
                                this.activity.search_items_list.add(root);
                            } catch (JSONException e) {
                                return e.toString();
                            }
                        }
                        status = "success";
                    }
                } else {
                    status = "";
                }
            }
        }
        return status;
    }
}
