/*
 * Shows product search results in a paged list, with the map button and separator view hidden.
 * onCreateView builds the list with a footer that serves as both the loading row and the
 * no-results message. It reads the search string and a result count from the arguments and starts
 * the first ProductSearchTask only when that count is positive. The fields are state shared with
 * the task and with the scroll, item-click and sort listeners.
 */
package com.zenvomex.mobileapp.search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.zenvomex.mobileapp.R;

import java.util.ArrayList;

import org.json.JSONObject;

public final class ProductSearchFragment extends SherlockFragment
{
    OnlinePriceSearchAdapter adapter;
    ListView listView;
    View footerView;
    public String responseText;
    public JSONObject responseJson;
    /**
     * True while the task fetches a page after the first; decides whether an empty page shows a
     * no-results text or just drops the footer.
     */
    public boolean appending;
    /**
     * Offset sent as start_index; the scroll listener sets it from the row count, and a sort
     * change resets it to 0.
     */
    protected int startIndex;
    /**
     * Set by the scroll listener before a fetch and cleared in onPostExecute; while set, no
     * further page fetch starts.
     */
    protected boolean loading;
    public boolean endReached = false;
    String searchString;
    String searchUrl = "";
    public String sortOrder = "";
    ProductSearchTask task;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        setHasOptionsMenu(true);

        View rootView = inflater.inflate(R.layout.search_prices, container, false);

        listView = (ListView) rootView.findViewById(R.id.priceSearchListView);
        footerView = inflater.inflate(R.layout.footer, listView, false);
        // Added before setAdapter, which older Android versions require for footer views.
        listView.addFooterView(footerView);

        RelativeLayout viewOnMap = (RelativeLayout) rootView.findViewById(R.id.viewOnMapLayout_search);
        RelativeLayout sortBy = (RelativeLayout) rootView.findViewById(R.id.sortByLayout_search);

        adapter = new OnlinePriceSearchAdapter(this.getSherlockActivity(),new ArrayList(),listView);
        listView.setAdapter(adapter);

        Bundle pos = getArguments();
        searchString = pos.getString("search_string");
        viewOnMap.setVisibility(View.GONE);
        rootView.findViewById(R.id.view_search).setVisibility(View.GONE);

        int count = pos.getInt("count");

        // startIndex is still 0 here, so the first page is requested with start_index=0. With a
        // count of 0 the footer keeps the no-results text and no request is made.
        if(count>0)
        {
            new ProductSearchTask(this, (byte) 0).execute(new String[]{""+startIndex});
        }
        else
        {
            //no results
            TextView empty = (TextView) footerView.findViewById(R.id.footer);
            empty.setText("There are no products reported for "+searchString);
        }

        listView.setOnScrollListener(new ProductSearchScrollListener(this));
        listView.setOnItemClickListener(new ProductSearchItemClickListener(this));
        sortBy.setOnClickListener(new ProductSortClickListener(this));

        return rootView;
    }
}
