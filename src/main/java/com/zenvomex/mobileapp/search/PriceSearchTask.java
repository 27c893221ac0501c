/*
 * Fetches one page of price results on a worker thread and applies it to the fragment's list and
 * map on the UI thread. fetchPrices builds the query from the fragment's search string and sort
 * key and from the filter values held on SearchActivity. It stores the raw reply on the fragment
 * and parses each entry into a list row and a map marker held by this task. onPostExecute parses
 * the stored reply again and then adds those rows, shows an empty-result footer or toasts an
 * error. Each task registers itself as the fragment's current task when built, so a sort change
 * can cancel it.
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

final class PriceSearchTask extends AsyncTask
{
    final PriceSearchFragment fragment;
    /**
     * Each task holds only its own page, so the addAll in onPostExecute appends exactly one page
     * of rows; AsyncTask runs onPostExecute only after the background step has returned.
     */
    private final java.util.ArrayList<SearchResultItem> rows = new java.util.ArrayList<SearchResultItem>();
    /**
     * Markers built from the same entries as rows and in the same order; only as many as fit under
     * the 20-entry cap are copied to the fragment.
     */
    private final java.util.ArrayList<SearchItemOnMap> mapItems = new java.util.ArrayList<SearchItemOnMap>();

    @Override
    protected final Object doInBackground(Object... params)
    {
        // The cast needs params to be a String[], which PriceSortDialogListener passes through
        // execute; params[0] is the start index as text.
        return fetchPrices((String[])params);
    }

    @Override
    protected final void onPostExecute(Object o)
    {
        // A null result means the request returned null or the reply was not valid JSON. Nothing
        // is shown, and loading is cleared so that the next scroll fetches the page again.
        String message = (String) o;
        if(message==null)
        {
            fragment.loading=false;
            return;
        }

        // A success message or an empty one (from an empty or "[]" reply) goes on to parse the
        // stored reply; any other message is error text to show.
        if(message.equalsIgnoreCase("success") || message.equals(""))
        {
            try
            {
                // The reply is parsed again here rather than carried over from the background
                // step, and only the length of its content array is used, to tell an empty page
                // from a full or short one.
                JSONObject jsonObject = new JSONObject(fragment.response);
                JSONArray jsonArray = new JSONArray();
                jsonArray = jsonObject.getJSONArray("content");
                if(message.equalsIgnoreCase("success") || message.equals(""))
                {
                    // Zero entries ends paging. On the first page the footer is removed, given a
                    // no-results text naming the search string and added back; on a later page it
                    // is simply removed.
                    if(jsonArray.length()==0)
                    {
                        fragment.endReached=true;

                        if(!fragment.loadingMore)
                        {
                            fragment.listView.removeFooterView(fragment.footerView);
                            TextView empty = (TextView) fragment.footerView.findViewById(R.id.footer);
                            empty.setText("There are no prices reported for "+fragment.searchString+". Try changing the filters");
                            fragment.listView.addFooterView(fragment.footerView);
                        }
                        else
                        {
                            fragment.listView.removeFooterView(fragment.footerView);
                        }
                    }
                    else
                    {
                        // The rows parsed in the background join the list here, on the UI thread.
                        fragment.adapter.values.addAll(rows);
                        fragment.adapter.notifyDataSetChanged();
                        for(SearchItemOnMap item : mapItems)
                        {
                            if(fragment.items.size()<20)
                            {
                                fragment.items.add(item);
                            }
                        }
                    }
                }
                else
                {
                    Toast.makeText(fragment.getSherlockActivity(),message, Toast.LENGTH_LONG).show();
                }
                // A page of 1 to 9 entries is taken as the last one: 7 entries, for example,
                // removes the footer and sets endReached, so scrolling asks for no more. A page of
                // 10 or more leaves paging on.
                if(jsonArray.length()>0 && jsonArray.length()<10)
                {
                    fragment.listView.removeFooterView(fragment.footerView);
                    fragment.endReached=true;
                }
                // Cleared only after the reply is applied, so the next scroll to the bottom can
                // start another fetch.
                fragment.loading=false;
            }
            catch (Exception e)
            {
            }
        }
        else
        {
            // Other messages, such as the network text or a JSON exception text from an entry, are
            // shown as a toast, and loading is cleared so that scrolling can retry.
            Toast.makeText(fragment.getSherlockActivity(),message, Toast.LENGTH_LONG).show();
            fragment.loading=false;
        }
    }

    /**
     * Registering at construction makes fragment.task name the last task built; the sort dialog
     * cancels it before starting a new one.
     */
    private PriceSearchTask(PriceSearchFragment priceSearchFragment)
    {
        super();
        fragment = priceSearchFragment;
        fragment.task = this;
    }

    private String fetchPrices(String... params)
    {
        // A start index other than "0" means a later page; loadingMore then makes onPostExecute
        // drop the footer on an empty page instead of writing the no-results text.
        if(!params[0].equalsIgnoreCase("0"))
        {
            fragment.loadingMore =true;
        }
        else
        {
            fragment.loadingMore =false;
        }

        // Only the search string goes through Uri.encode, so "red shoes" is sent as red%20shoes;
        // the filter values come from static fields on SearchActivity, and the sort key comes from
        // the fragment.
        fragment.query = "search/getResults?q="+ Uri.encode(fragment.searchString)+
                "&lat="+SearchActivity.searchLat+"&lng="+SearchActivity.searchLng+"&dist="+
                SearchActivity.searchRadius+"&plow="+SearchActivity.priceLow+"&phigh="+SearchActivity.priceHigh+
                "&stype=prices&start_index="+params[0]+"&du="+SearchActivity.distanceUnit+"&m_param="+fragment.sortOrder;

        String result = fragment.query;

        // Kept on the fragment because onPostExecute parses it again from there.
        fragment.response = HttpHelper.getRequest(fragment.query, fragment.getSherlockActivity());
        // Fixed reply strings become toast messages: "ioexception" gives the network text, and
        // "clientprotocolexception" and "exception" give the retry-later text.
        if(fragment.response==null)
        {
            result = null;
            return result;
        }
        else if(fragment.response.equals("clientprotocolexception"))
        {
            result = "Unable to process, please try later";
            return result;
        }
        else if(fragment.response.equals("ioexception"))
        {
            result = "No network available";
            return result;
        }
        else if(fragment.response.equals("exception"))
        {
            result = "Unable to process, please try later";
            return result;
        }
        else if(fragment.response.equals("")|| fragment.response.equalsIgnoreCase("[]"))
        {
            // An empty or "[]" reply ends paging at once and returns "", which onPostExecute
            // handles like success.
            fragment.endReached =true;
            result="";
            return result;
        }

        JSONArray jsonArray = new JSONArray();
        try
        {
            JSONObject jsonObject = new JSONObject(fragment.response);
            jsonArray = jsonObject.getJSONArray("content");
        }
        catch (JSONException e)
        {
            return null;
        }
        // Rows are collected here on the worker thread; they join the list in onPostExecute.
        int length = jsonArray.length();
        int i=0;
        // Every key read below must be present; the product and price are joined with a bullet, so
        // product Milk and price 2.50 give "Milk • 2.50".
        while(i<length)
        {
            JSONObject item;

            try
            {
                item=jsonArray.getJSONObject(i);

                rows.add(
                        new SearchResultItem(
                                item.getString("image"),
                                item.getString("product")+" • "+item.getString("price"),
                                "@ "+item.getString("store_name")+", "+item.getString("city"),
                                item.getString("url"),
                                item.getDouble("lat"),
                                item.getDouble("lng"),
                                0,
                                item.getInt("is_campaign")
                        )
                );

                // The map gets only the first 20 results across all pages, because items is
                // cleared only when the sort changes. They join items on the UI thread.
                mapItems.add(new SearchItemOnMap(
                        item.getDouble("lat"),
                        item.getDouble("lng"),
                        item.getString("product")+" • "+item.getString("price"),
                        item.getString("store_name")+", "+item.getString("city"),
                        item.getString("url"),
                        "price"
                ));
                // i advances only after an entry parses. A missing key returns the exception text,
                // and no row of the page is shown.
                i++;
            }
            catch(JSONException e)
            {
                return e.toString();
            }
        }
        // Reached only when every entry has parsed; onPostExecute then appends the rows and
        // markers.
        return "success";
    }

    /**
     * Package-visible constructor used from the listeners; it runs the private constructor, so the
     * task registers itself the same way.
     */
    PriceSearchTask(PriceSearchFragment priceSearchFragment, byte b)
    {
        this(priceSearchFragment);
    }
}
