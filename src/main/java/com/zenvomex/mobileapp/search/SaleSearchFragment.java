/*
 * Shows sale search results in a paged list with a map button and a sort button. onCreateView
 * builds the list with a footer that serves as both the loading row and the no-results message. It
 * reads the search string and count from the arguments, puts the user's position first in
 * locations, and starts the first SaleSearchTask only when the count is positive. The fields hold
 * state shared with the task and listeners: paging flags, the last query and reply, the map
 * markers and the sort key.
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
import com.zenvomex.mobileapp.SearchItemOnMap;

import java.util.ArrayList;

import org.json.JSONObject;

public final class SaleSearchFragment extends SherlockFragment
{
    MarketSearchAdapter adapter;
    ListView listView;
    View footerView;
    public String responseText;
    public JSONObject responseJson;
    public boolean appending;
    protected int startIndex;
    protected boolean loading;
    public boolean endReached = false;
    String searchString;
    String searchQuery = "";
    /**
     * Map markers: index 0 is the user's position; SaleSearchTask adds sales until 20 entries are
     * held in all, and a sort change clears all but the first.
     */
    ArrayList locations = new ArrayList();
    /**
     * Sent as m_param; each task copies it when created, so replies fetched under an older sort
     * are dropped.
     */
    public String sortOrder = "";
    SaleSearchTask task;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        setHasOptionsMenu(true);

        View rootView = inflater.inflate(R.layout.search_prices, container, false);

        listView = (ListView) rootView.findViewById(R.id.priceSearchListView);
        footerView = inflater.inflate(R.layout.footer, listView, false);
        listView.addFooterView(footerView);

        RelativeLayout viewOnMap = (RelativeLayout) rootView.findViewById(R.id.viewOnMapLayout_search);
        RelativeLayout sortBy = (RelativeLayout) rootView.findViewById(R.id.sortByLayout_search);

        Bundle pos = getArguments();
        searchString = pos.getString("search_string");

        adapter = new MarketSearchAdapter(this.getSherlockActivity(),new ArrayList(),listView,""+searchString);
        listView.setAdapter(adapter);

        // Added before any fetch so it sits at index 0; SaleMapClickListener's size check and
        // SaleSortDialogListener's subList(1, ...) both rely on that position.
        locations.add(new SearchItemOnMap(SearchActivity.searchLat, SearchActivity.searchLng, "Your location", "", "","user"));

        int count = pos.getInt("count");

        if(count>0)
        {
            // startIndex is still 0 here, so the first page is requested with start_index=0 and
            // appending false.
            new SaleSearchTask(this, (byte) 0).execute(new String[]{""+startIndex});
        }
        else
        {
            //no results
            TextView empty = (TextView) footerView.findViewById(R.id.footer);
            empty.setText("There are no sales reported for "+searchString);
        }

        listView.setOnScrollListener(new SaleSearchScrollListener(this));
        listView.setOnItemClickListener(new SaleSearchItemClickListener(this));
        viewOnMap.setOnClickListener(new SaleMapClickListener(this));
        sortBy.setOnClickListener(new SaleSortClickListener(this));

        return rootView;
    }
}
