/*
 * Fetches one page of product results on a worker thread and applies it to the fragment's list on
 * the UI thread. fetchProducts builds the query with stype=products, keeps the raw reply on the
 * fragment and parses each entry into a row held by this task. onPostExecute parses the stored
 * reply again and then appends those rows, shows an empty-result footer or toasts the returned
 * message. No map markers are built for products.
 */
package com.zenvomex.mobileapp.search;

import android.net.Uri;
import android.os.AsyncTask;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvomex.mobileapp.R;
import com.zenvomex.mobileapp.network.HttpHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class ProductSearchTask extends AsyncTask
{
    final ProductSearchFragment fragment;
    /**
     * Rows for this page only; filled in the background and read in onPostExecute after that step
     * returns.
     */
    private final java.util.ArrayList<SearchResultItem> rows = new java.util.ArrayList<SearchResultItem>();

    @Override
    protected final Object doInBackground(Object... params)
    {
        return fetchProducts((String[])params);
    }

    @Override
    protected final void onPostExecute(Object o)
    {
        String message = (String) o;
        if(message==null)
        {
            return;
        }
        try
        {
            // The stored reply is parsed before the message is checked. A reply that is not JSON
            // throws here and the catch shows the message and clears loading.
            JSONObject jsonObject = new JSONObject(fragment.responseText);
            JSONArray jsonArray = new JSONArray();

            jsonArray = jsonObject.getJSONArray("content");

            // Success or the empty message means a page was read, and an empty content array then
            // ends paging.
            if(message.equalsIgnoreCase("success")||message.equals(""))
            {
                if(jsonArray.length()==0)
                {
                    fragment.endReached =true;

                    // On the first page the footer gets a no-results text; when appending it is
                    // only removed, since earlier rows are already shown.
                    if(!fragment.appending)
                    {
                        fragment.listView.removeFooterView(fragment.footerView);
                        TextView empty = (TextView) fragment.footerView.findViewById(R.id.footer);
                        empty.setText("There are no products reported for "+fragment.searchString);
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
                }
            }
            else
            {
                // Any other message, such as an exception text from a bad entry in a parsable
                // reply, is shown as a toast.
                Toast.makeText(fragment.getSherlockActivity(), message, Toast.LENGTH_LONG).show();
            }
            // From 1 to 9 rows is taken as the last page: the footer goes and scrolling stops
            // fetching.
            if(jsonArray.length()>0 && jsonArray.length()<10)
            {
                fragment.listView.removeFooterView(fragment.footerView);
                fragment.endReached =true;
            }
            // Also reset in the catch; while it is set the scroll listener starts no new
            // fetch.
            fragment.loading = false;
        }
        catch (Exception e)
        {
            // The toast appears here only for messages other than success or empty, so a success
            // whose reply fails to parse here shows nothing.
            if(!message.equalsIgnoreCase("success")&&!message.equals(""))
            {
                Toast.makeText(fragment.getSherlockActivity(), message, Toast.LENGTH_LONG).show();
            }
            fragment.loading = false;
        }
    }

    /**
     * Registers as fragment.task so the sort dialog can cancel it before starting a new fetch.
     */
    private ProductSearchTask(ProductSearchFragment productSearchFragment) {
        super();
        fragment = productSearchFragment;
        fragment.task = this;
    }

    /**
     * Package-visible constructor used by the fragment and listeners; it only runs the private
     * constructor.
     */
    ProductSearchTask(ProductSearchFragment productSearchFragment, byte b)
    {
        this(productSearchFragment);
    }

    private String fetchProducts(String... params)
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
        fragment.searchUrl = "search/getResults?q="+ Uri.encode(fragment.searchString)+
                "&lat="+SearchActivity.searchLat+"&lng="+SearchActivity.searchLng+"&dist="+SearchActivity.searchRadius+
                "&plow="+SearchActivity.priceLow+"&phigh="+SearchActivity.priceHigh+
                "&stype=products&start_index="+params[0]+"&du="+SearchActivity.distanceUnit+
                "&m_param="+ fragment.sortOrder;

        String result = fragment.searchUrl;

        // Stored on the fragment so onPostExecute can parse it again.
        fragment.responseText = HttpHelper.getRequest(fragment.searchUrl, fragment.getSherlockActivity());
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
            fragment.endReached =true;
            result="";
            return result;
        }


        // A "logout" reply, in any letter case, is returned as the message; onPostExecute's parse
        // of it fails and its catch shows it as a toast.
        if(fragment.responseText.equalsIgnoreCase("logout"))
        {
            result = "logout";
            return result;
        }

        JSONArray jsonArray = new JSONArray();
        // A reply that does not parse leaves the array empty, so the loop is skipped and success
        // is returned; the parse in onPostExecute then fails, and its catch clears loading.
        try
        {
            fragment.responseJson = new JSONObject(fragment.responseText);
            jsonArray = fragment.responseJson.getJSONArray("content");
        }
        catch (JSONException e)
        {
        }
        int length = jsonArray.length();
        int i=0;
        while(i<length)
        {
            JSONObject item;

            try
            {
                item=jsonArray.getJSONObject(i);

                // Products carry no location, so both coordinates and the last two values are
                // passed as 0; the pname and mrp values fill the second and third fields.
                rows.add(new SearchResultItem(item.getString("image"), item.getString("pname") , item.getString("mrp"), item.getString("url"),0,0, 0, 0));
                // i advances only after an entry parses. A missing key returns the exception text,
                // and no row of the page is shown.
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
