/*
 * Shows market search results in a paged list with a map button and a sort button. onCreateView
 * builds the list with a loading footer, seeds the map locations with the user's search position,
 * starts the first MarketSearchTask when the count argument is positive, and wires the scroll,
 * item, map and sort listeners. The fields hold the state those listeners and the task share:
 * startIndex, loading, appending and endReached control paging, and task is the current request.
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

public final class MarketSearchFragment extends SherlockFragment {
    public String responseText;
    public JSONObject responseObject;
    /**
     * Starts at 0, so the first load asks for start index "0"; MarketScrollListener raises it and
     * the sort listener resets it.
     */
    protected int startIndex;
    protected boolean loading;
    public boolean appending;
    public boolean endReached = false;
    ListView listView;
    MarketSearchAdapter adapter;
    String searchString;
    String requestUrl = "";
    View footerView;
    /**
     * Entry 0 is the user's location added in onCreateView, and market entries follow it.
     */
    ArrayList mapLocations = new ArrayList();
    public String sortMode = "";
    MarketSearchTask task;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.setHasOptionsMenu(true);
        View view = inflater.inflate(R.layout.search_prices, container, false);
        this.listView = (ListView)view.findViewById(R.id.priceSearchListView);
        this.footerView = inflater.inflate(R.layout.footer, this.listView, false);
        // The footer is added before setAdapter, which older ListView versions require for a
        // footer to show.
        this.listView.addFooterView(this.footerView);
        RelativeLayout mapLayout = (RelativeLayout)view.findViewById(R.id.viewOnMapLayout_search);
        RelativeLayout sortByLayout = (RelativeLayout)view.findViewById(R.id.sortByLayout_search);
        Bundle arguments = this.getArguments();
        this.searchString = arguments.getString("search_string");
        String query = this.searchString;
        ArrayList items = new ArrayList();
        this.adapter = new MarketSearchAdapter(this.getSherlockActivity(), items, this.listView, "" + query);
        this.listView.setAdapter(this.adapter);
        SearchItemOnMap userLocation = new SearchItemOnMap(SearchActivity.searchLat, SearchActivity.searchLng, "Your location", "", "", "user");
        ArrayList locations = this.mapLocations;
        locations.add(userLocation);
        int count = this.getArguments().getInt("count");
        // With a count of zero no request runs and the footer shows the no-markets text. The
        // scroll listener needs at least two items, so with only the footer it starts no load
        // either.
        if(count > 0) {
            MarketSearchTask task = new MarketSearchTask(this, (byte)0);
            String[] params = new String[]{this.startIndex + ""};
            task.execute(params);
        } else {
            TextView footerText = (TextView)this.footerView.findViewById(R.id.footer);
            footerText.setText("There are no markets reported for " + this.searchString);
        }

        MarketScrollListener scrollListener = new MarketScrollListener(this);
        this.listView.setOnScrollListener(scrollListener);
        MarketItemClickListener itemClickListener = new MarketItemClickListener(this);
        this.listView.setOnItemClickListener(itemClickListener);
        MarketMapButtonListener mapButtonListener = new MarketMapButtonListener(this);
        mapLayout.setOnClickListener(mapButtonListener);
        MarketSortByListener sortByListener = new MarketSortByListener(this);
        sortByLayout.setOnClickListener(sortByListener);
        return view;
    }
}
