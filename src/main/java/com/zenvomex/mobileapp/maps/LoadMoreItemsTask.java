/*
 * Drives the "Load More" button of the search map. onPreExecute relabels the button, loadItems
 * records the current last index in activity.count before fetching and turns the fetched JSON into
 * SearchItemOnMap entries according to activity.type, and onPostExecute adds one marker per new
 * entry to activity.map and activity.itemMarkers. onPostExecute relies on count having been set by
 * loadItems in the same run and treats every list entry past it as added by this run.
 */
package com.zenvomex.mobileapp.maps;

import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.zenvomex.mobileapp.SearchItemOnMap;
import com.zenvomex.mobileapp.adapters.ItemCard;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the next page of search results off the UI thread and appends them to the shared static
 * list sItemOnMap. onPostExecute works from the list size compared with activity.count, and shows
 * the returned message when an error appended nothing.
 */
final class LoadMoreItemsTask extends AsyncTask<Object, Object, Object> {
    final SearchViewOnMapActivity activity;

    @Override
    protected final Object doInBackground(Object... params) {

        return loadItems();// load items
    }

    @Override
    protected final void onPostExecute(final Object result) {
        // The label is restored on every outcome, undoing the "Loading..." set in onPreExecute.
        activity.loadMoreButton.setText("Load More");

        // activity.count is the index of the last item before this load, set in loadItems to size
        // - 1. If they are still equal, nothing was appended: after an error the message is shown
        // and the button stays, otherwise the button is hidden.
        if (activity.count != SearchViewOnMapActivity.sItemOnMap.size() - 1) {
            // Example: with 11 items before the load, count is 10; if 10 items were appended the
            // loop runs i = 11 to 20.
            for (int i = activity.count + 1; i < SearchViewOnMapActivity.sItemOnMap.size(); i++) {

                SearchItemOnMap vidItem = SearchViewOnMapActivity.sItemOnMap.get(i);

                LatLng ll = new LatLng(vidItem.lat, vidItem.lng);
                // Item i takes its icon from map_marker_ids[i - 1], so that array needs at least
                // size - 1 entries.
                Marker MarkerII = activity.map.addMarker(new MarkerOptions().position(ll)
                        .title(vidItem.title).snippet(vidItem.subtitle)
                        .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(activity.getResources(), activity.map_marker_ids[i - 1]))));

                MarkerII.showInfoWindow();

                activity.itemMarkers.add(MarkerII);
            }
            // Fewer than 10 new items is taken as the last page: 11 before and 4 appended gives 15
            // - 1 - 10 = 4, so the button is hidden. If parsing failed partway, the items added
            // before the error are still drawn here and the error message is not shown.
            if (SearchViewOnMapActivity.sItemOnMap.size() - 1 - activity.count < 10) {
                activity.loadMoreButton.setVisibility(View.GONE);
                Toast.makeText(activity, "No more items to load",
                        Toast.LENGTH_LONG).show();
            }
        } else if (!"success".equals(result)) {
            Toast.makeText(activity, String.valueOf(result),
                    Toast.LENGTH_LONG).show();
        } else {
            activity.loadMoreButton.setVisibility(View.GONE);
            Toast.makeText(activity, "No more items to load",
                    Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected final void onProgressUpdate(final Object... values) {
    }

    LoadMoreItemsTask(SearchViewOnMapActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final void onPreExecute() {
        activity.loadMoreButton.setText("Loading...");
    }

    // returns "success" or error message
    private String loadItems() {
        // fetch the next page, starting after the last loaded item
        activity.count = SearchViewOnMapActivity.sItemOnMap.size() - 1;
        // count doubles as start_index, so a list of 11 items requests start_index=10; the raw
        // reply is kept on the activity in response_prices.
        activity.response_prices = SearchViewOnMapActivity.getData(activity.searchUrl
                + "&start_index=" + activity.count);

        // getData's reply is compared against these marker strings; any reply other than the three
        // is parsed as JSON with a "content" array.
        if (activity.response_prices.equals("clientprotocolexception")) {
            return "Unable to process, please try later";
        }

        else if (activity.response_prices.equals("ioexception")) {
            return "No network available";
        }

        else if (!activity.response_prices.equals("exception")) {
            JSONArray allGoals = new JSONArray();

            try {
                JSONObject jsonResponse = new JSONObject(activity.response_prices);
                allGoals = jsonResponse.getJSONArray("content");
            } catch (JSONException e) {
                return e.toString();
            }

            int l = allGoals.length();


            for (int i = 0; i < l; i++) {

                JSONObject jsonGoal;

                try {
                    jsonGoal = allGoals.getJSONObject(i);

                    ItemCard itemCard = null;

                    // Each of the four types builds title and subtitle from different fields;
                    // every field read with getString or getDouble must be present, otherwise the
                    // JSONException ends the loop and its message is returned.
                    if (activity.type.equals("price")) {

                        itemCard = new ItemCard(jsonGoal.getString("image"),
                                jsonGoal.getString("product") + " \u2022 "
                                        + jsonGoal.getString("price"), "@ "
                                + jsonGoal.getString("store_name") + ", "
                                + jsonGoal.getString("city"),
                                jsonGoal.getString("url"),
                                jsonGoal.getDouble("lat"),
                                jsonGoal.getDouble("lng"));

                    } else if (activity.type.equals("store")) {

                        String address = "";
                        // For stores the first non-empty of area, landmark and address is used, so
                        // an empty area and a landmark "Old Gate" give "Old Gate, " followed by
                        // the city.
                        if (!jsonGoal.getString("area").equals(""))
                            address = jsonGoal.getString("area");
                        else if (!jsonGoal.getString("landmark").equals(""))
                            address = jsonGoal.getString("landmark");
                        else
                            address = jsonGoal.getString("address");

                        itemCard = new ItemCard(jsonGoal.getString("image"),
                                jsonGoal.getString("shop_name"), address + ", "
                                + jsonGoal.getString("city"),
                                jsonGoal.getString("url"),
                                jsonGoal.getDouble("lat"),
                                jsonGoal.getDouble("lng"));

                    } else if (activity.type.equals("market")) {

                        itemCard = new ItemCard(jsonGoal.getString("image"),
                                jsonGoal.getString("market_name"), jsonGoal
                                .getString("address") + ", "
                                + jsonGoal.getString("city"),
                                jsonGoal.getString("url"),
                                jsonGoal.getDouble("lat"),
                                jsonGoal.getDouble("lng"));

                    } else if (activity.type.equals("sale")) {

                        itemCard = new ItemCard(jsonGoal.getString("image"),
                                jsonGoal.getString("title"), "@"
                                + jsonGoal.getString("address"),
                                jsonGoal.getString("url"),
                                jsonGoal.getDouble("lat"),
                                jsonGoal.getDouble("lng"));

                    }

                    // Only the card's lat, lng, title, subtitle and url plus activity.type go into
                    // the shared list that onPostExecute reads.
                    SearchViewOnMapActivity.sItemOnMap.add(new SearchItemOnMap(itemCard.lat,
                            itemCard.lng, itemCard.title, itemCard.subtitle,
                            itemCard.url, activity.type));

                } catch (JSONException e) {
                    return e.toString();
                }
            }

            return "success";

        } else {
            // The "exception" marker gets the same message as the client protocol case.
            return "Unable to process, please try later";
        }
    }
}
