/*
 * Fetches one page of sale results on a worker thread, then adds its rows and map markers to the
 * fragment on the UI thread. The constructor records the fragment's sort key and registers the
 * task as fragment.task. fetchSales builds the query with stype=sales, keeps the raw reply on the
 * fragment and parses every entry into a row and a marker held by this task. onPostExecute drops
 * the result if the sort key has changed since creation. Otherwise it appends the rows, tops up
 * locations to at most 20, and handles empty and short pages.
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

final class SaleSearchTask extends AsyncTask
{
    final SaleSearchFragment fragment;
    /**
     * Rows and markers for this page only, written in the background and read in onPostExecute
     * after that step returns.
     */
    private final java.util.ArrayList<SearchResultItem> rows = new java.util.ArrayList<SearchResultItem>();
    private final java.util.ArrayList<SearchItemOnMap> mapItems = new java.util.ArrayList<SearchItemOnMap>();
    /**
     * Sort key at creation: a task built while sortOrder is "" discards its result if the user has
     * since chosen Latest, which makes the key "latest".
     */
    private final String order;

    @Override
    protected final Object doInBackground(Object... params)
    {
        return fetchSales((String[])params);
    }

    @Override
    protected final void onPostExecute(Object o)
    {
        String message =(String) o;
        if(message ==null)
        {
            return;
        }
        // A page fetched for an earlier sort order is not added to the re-sorted lists.
        if(!order.equals(String.valueOf(fragment.sortOrder)))
        {
            return;
        }
        try
        {
            // The stored reply is parsed only after a successful fetch; other messages leave the
            // array empty.
            JSONArray jsonArray = new JSONArray();

            if(message.equalsIgnoreCase("success"))
            {
                JSONObject jsonObject = new JSONObject(fragment.responseText);
                jsonArray = jsonObject.getJSONArray("content");
            }

            if(message.equalsIgnoreCase("success")||message.equals(""))
            {
                // An empty page ends paging. On the first page the footer gets a no-results text
                // suggesting other filters; when appending it is only removed.
                if(jsonArray.length()==0)
                {
                    fragment.endReached =true;

                    if(!fragment.appending)
                    {
                        fragment.listView.removeFooterView(fragment.footerView);
                        TextView empty = (TextView) fragment.footerView.findViewById(R.id.footer);
                        empty.setText("There are no sales reported for "+fragment.searchString+". Try changing the filters");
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
                    // Markers are added until locations holds 20, counting the user marker; with
                    // 15 already held, only the first 5 of a new page are added.
                    for(SearchItemOnMap item : mapItems)
                    {
                        if(fragment.locations.size()<20)
                        {
                            fragment.locations.add(item);
                        }
                    }
                }
            }
            else
            {
                // Any other message, such as the network text or a JSON exception text, is shown
                // as a toast.
                Toast.makeText(fragment.getSherlockActivity(), message, Toast.LENGTH_LONG).show();
            }
            // From 1 to 9 rows is taken as the last page: the footer goes and scrolling stops
            // fetching.
            if(jsonArray.length()>0 && jsonArray.length()<10)
            {
                fragment.listView.removeFooterView(fragment.footerView);
                fragment.endReached =true;
            }
            // Reset once the reply is handled; while it is set the scroll listener starts no new
            // fetch.
            fragment.loading = false;
        }
        catch (Exception e)
        {
        }
    }

    /**
     * String.valueOf turns a null sortOrder into "null", the same conversion used in the
     * comparison in onPostExecute, so the two still match.
     */
    private SaleSearchTask(SaleSearchFragment saleSearchFragment)
    {
        super();
        fragment = saleSearchFragment;
        fragment.task = this;
        order = String.valueOf(saleSearchFragment.sortOrder);
    }

    /**
     * Package-visible constructor used by the fragment and listeners; it only runs the private
     * constructor.
     */
    SaleSearchTask(SaleSearchFragment saleSearchFragment, byte b)
    {
        this(saleSearchFragment);
    }

    private String fetchSales(String... params)
    {
        // Any start index but "0" marks a later page, which onPostExecute reads when a page comes
        // back empty.
        if(!params[0].equals("0"))
        {
            fragment.appending = true;
        }
        else
        {
            fragment.appending = false;
        }

        // Only the search string is URL-encoded; the filters come from SearchActivity and the sort
        // key from the fragment.
        fragment.searchQuery = "search/getResults?q="+ Uri.encode(fragment.searchString)+
                "&lat="+SearchActivity.searchLat+"&lng="+SearchActivity.searchLng+"&dist="+SearchActivity.searchRadius+
                "&plow="+SearchActivity.priceLow+"&phigh="+SearchActivity.priceHigh+
                "&stype=sales&start_index="+params[0]+"&du="+SearchActivity.distanceUnit+
                "&m_param="+ fragment.sortOrder;

        String result = fragment.searchQuery;

        // Stored on the fragment so onPostExecute can parse it again after a success.
        fragment.responseText = HttpHelper.getRequest(fragment.searchQuery, fragment.getSherlockActivity());
        // Fixed reply strings become toast messages: "ioexception" gives the network text, and the
        // other two give the retry-later text.
        if(fragment.responseText ==null)
        {
            result = null;
            return result;
        }
        else if(fragment.responseText.equals("clientprotocolexception"))
        {
            result = "Unable to process, please try later";
            return result;
        }
        else if(fragment.responseText.equals("ioexception"))
        {
            result = "No network available";
            return result;
        }
        else if(fragment.responseText.equals("exception"))
        {
            result = "Unable to process, please try later";
            return result;
        }
        else if(fragment.responseText.equals("")|| fragment.responseText.equalsIgnoreCase("[]"))
        {
            // An empty or "[]" reply ends paging and returns "", which onPostExecute handles as an
            // empty page without parsing.
            fragment.endReached =true;
            result="";
            return result;
        }


        // A "logout" reply, in any letter case, is passed through as the message and shown as a
        // toast.
        if(fragment.responseText.equalsIgnoreCase("logout"))
        {
            result = "logout";
            return result;
        }

        JSONArray jsonArray = new JSONArray();
        try
        {
            // If parsing fails nothing is added and the exception text is returned.
            fragment.responseJson = new JSONObject(fragment.responseText);
            jsonArray = fragment.responseJson.getJSONArray("content");
        }
        catch (JSONException e)
        {
            return e.toString();
        }
        int length = jsonArray.length();
        int i=0;
        while(i<length)
        {
            JSONObject item;

            try
            {
                item=jsonArray.getJSONObject(i);

                // Each sale entry needs image, title, address, url, lat, lng and is_campaign; the
                // address is shown with an "@" prefix.
                rows.add(new SearchResultItem(item.getString("image"), item.getString("title") , "@"+item.getString("address"), item.getString("url"),item.getDouble("lat"),item.getDouble("lng"), 0, item.getInt("is_campaign")));

                // Map entries are kept here and join the map list on the UI thread.
                mapItems.add(new SearchItemOnMap(
                        item.getDouble("lat"),
                        item.getDouble("lng"),
                        item.getString("title"),
                        "@"+item.getString("address"),
                        item.getString("url"),
                        "sale"
                ));
                // i advances only after an entry parses. A missing key returns the exception text,
                // and no row or map entry of the page is shown.
                i++;
            }
            catch(JSONException e)
            {
                return e.toString();
            }
        }

        return "success";
    }
}
