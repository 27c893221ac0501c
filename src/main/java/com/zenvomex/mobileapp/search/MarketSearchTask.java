/*
 * Loads one page of market search results in the background and merges it into
 * MarketSearchFragment on the UI thread. loadMarkets builds the request from the fragment's query
 * and sort mode plus the filters on SearchActivity, turns each market into a row and, up to a cap,
 * a map location, and returns a status string. onPostExecute turns that string into a toast, an
 * empty-state footer or new rows, then clears loading. The fragment's appending, endReached and
 * loading flags and its task field are shared with the scroll and sort listeners.
 */
package com.zenvomex.mobileapp.search;

import android.net.Uri;
import android.os.AsyncTask;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvomex.mobileapp.R;
import com.zenvomex.mobileapp.SearchItemOnMap;
import com.zenvomex.mobileapp.network.HttpHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class MarketSearchTask extends AsyncTask {
    final MarketSearchFragment fragment;
    private final java.util.ArrayList<SearchResultItem> rows = new java.util.ArrayList<SearchResultItem>();

    /**
     * Registers itself as the fragment's current task, so a sort change can cancel it.
     */
    private MarketSearchTask(MarketSearchFragment fragment) {
        this.fragment = fragment;
        fragment.task = this;
    }

    // Used by the fragment and its listeners; the byte argument is unused.
    MarketSearchTask(MarketSearchFragment fragment, byte unused) {
        this(fragment);
    }

    /**
     * params[0] is the start index as text, and only "0" counts as a first page, so appending is
     * false and an empty result shows the no-markets text instead of only dropping the footer.
     * Returns null, a user message, a parse exception's text, "" for an empty response, or
     * "success".
     */
    private String loadMarkets(String... params) {
        if(!params[0].equals("0")) {
            this.fragment.appending = true;
        } else {
            this.fragment.appending = false;
        }

        // The URL and the raw response are both stored on the fragment: the map button forwards
        // requestUrl, and onPostExecute parses responseText again.
        this.fragment.requestUrl = "search/getResults?q=" + Uri.encode(this.fragment.searchString) + "&lat=" + SearchActivity.searchLat + "&lng=" + SearchActivity.searchLng + "&dist=" + SearchActivity.searchRadius + "&plow=" + SearchActivity.priceLow + "&phigh=" + SearchActivity.priceHigh + "&stype=markets&start_index=" + params[0] + "&du=" + SearchActivity.distanceUnit + "&m_param=" + this.fragment.sortMode;
        this.fragment.responseText = HttpHelper.getRequest(this.fragment.requestUrl, this.fragment.getSherlockActivity());
        String result = null;
        // A null response gives a null result, and onPostExecute then does nothing, so loading
        // stays set.
        if(this.fragment.responseText == null) {
            result = null;
        } else if(this.fragment.responseText.equals("clientprotocolexception")) {
            result = "Unable to process, please try later";
        } else if(this.fragment.responseText.equals("ioexception")) {
            result = "No network available";
        } else if(this.fragment.responseText.equals("exception")) {
            result = "Unable to process, please try later";
        } else if(!this.fragment.responseText.equals("") && !this.fragment.responseText.equalsIgnoreCase("[]")) {
            JSONArray content = new JSONArray();

            try {
                this.fragment.responseObject = new JSONObject(this.fragment.responseText);
                content = this.fragment.responseObject.getJSONArray("content");
            } catch (JSONException exception) {
                // A response without a content array returns a message, which onPostExecute
                // toasts before clearing loading.
                return "Unable to process, please try later";
            }

            int length = content.length();

            try {
                int index = 0;

                while(index < length) {
                    JSONObject item = content.getJSONObject(index);
                    String image = item.getString("image");
                    String marketName = item.getString("market_name");
                    String address = item.getString("address");
                    String fullAddress = address + ", " + item.getString("city");
                    String url = item.getString("url");
                    double lat = item.getDouble("lat");
                    double lng = item.getDouble("lng");
                    int rank = item.getInt("rank");
                    rows.add(new SearchResultItem(image, marketName, fullAddress, url, lat, lng, rank, 0));
                    int locationCount = this.fragment.mapLocations.size();
                    // The map list holds at most 20 entries, and with the user location first that
                    // leaves room for 19 markets across all pages. Example: after 15 markets the
                    // size is 16, so a page of 10 adds only 4 map entries.
                    if(locationCount < 20) {
                        SearchItemOnMap location = new SearchItemOnMap(item.getDouble("lat"), item.getDouble("lng"), item.getString("market_name"), item.getString("address") + ", " + item.getString("city"), item.getString("url"), "market");
                        this.fragment.mapLocations.add(location);
                    }

                    ++index;
                }

                result = "success";
            } catch (JSONException exception) {
                // A malformed item stops the loop. Map items already added remain, no row of the
                // page is shown, and the exception text is toasted.
                result = exception.toString();
            }
        } else {
            // An empty body or "[]" marks the end of the results.
            this.fragment.endReached = true;
            result = "";
        }

        return result;
    }

    /**
     * params arrives as the String[] the callers pass to execute.
     */
    @Override
    protected final Object doInBackground(Object... params) {
        return this.loadMarkets((String[])params);
    }

    @Override
    protected final void onPostExecute(Object result) {
        String message = (String)result;

        try {
            if(message != null) {
                JSONArray content = new JSONArray();
                // Only after a success or empty result is the content array read again from
                // responseText, and its length drives the empty and last-page checks below.
                if(message.equalsIgnoreCase("success") || message.equals("")) {
                    content = (new JSONObject(this.fragment.responseText)).getJSONArray("content");
                }

                // Any other message is an error. It is toasted and loading is cleared so the next
                // scroll can retry, while endReached and the footer are left as they were.
                if(!message.equalsIgnoreCase("success") && !message.equals("")) {
                    Toast.makeText(this.fragment.getSherlockActivity(), message, Toast.LENGTH_LONG).show();
                    this.fragment.loading = false;
                    return;
                } else if(content.length() == 0) {
                    this.fragment.endReached = true;
                    // On a first page the footer stays and is reworded as the empty-state text; on
                    // a later page it is just removed.
                    if(!this.fragment.appending) {
                        this.fragment.listView.removeFooterView(this.fragment.footerView);
                        TextView footerText = (TextView)this.fragment.footerView.findViewById(R.id.footer);
                        footerText.setText("There are no markets reported for " + this.fragment.searchString + ". Try changing the filters");
                        this.fragment.listView.addFooterView(this.fragment.footerView);
                    } else {
                        this.fragment.listView.removeFooterView(this.fragment.footerView);
                    }
                } else {
                    // The rows parsed in the background join the list here, on the UI thread.
                    this.fragment.adapter.values.addAll(rows);
                    this.fragment.adapter.notifyDataSetChanged();
                }

                // From 1 to 9 items is taken as the last page. The footer is removed, and
                // endReached stops further scroll loads.
                if(content.length() > 0 && content.length() < 10) {
                    this.fragment.listView.removeFooterView(this.fragment.footerView);
                    this.fragment.endReached = true;
                }

                // Clearing loading last lets MarketScrollListener start the next page.
                MarketSearchFragment owner = this.fragment;
                owner.loading = false;
            }
        } catch (Exception exception) {
        }
    }
}
