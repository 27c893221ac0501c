/*
 * Shows online price search results in a paged list with a sort button. onCreateView builds the
 * list with a loading footer, hides the map button and the view_search view, starts the first
 * SearchFetchTask when the count argument is positive, and wires the scroll, item and sort
 * listeners. The fields are the paging state those listeners and the task share, and task is the
 * current request, which the sort listener cancels.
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

public final class OnlinePriceSearchFragment extends SherlockFragment {
    public String responseText;
    public JSONObject responseObject;
    /**
     * Starts at 0 for the first page; the scroll listener raises it and the sort listener resets
     * it.
     */
    protected int startIndex;
    protected boolean loading;
    public boolean appending;
    public boolean endReached = false;
    ListView listView;
    OnlinePriceSearchAdapter adapter;
    String searchString;
    String requestUrl = "";
    View footerView;
    public String sortMode = "";
    SearchFetchTask task;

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
        // Online prices have no map, so the map button is hidden.
        mapLayout.setVisibility(View.GONE);
        RelativeLayout sortByLayout = (RelativeLayout)view.findViewById(R.id.sortByLayout_search);
        ArrayList items = new ArrayList();
        // Unlike the market adapter, this one is not given the search string.
        this.adapter = new OnlinePriceSearchAdapter(this.getSherlockActivity(), items, this.listView);
        this.listView.setAdapter(this.adapter);
        Bundle arguments = this.getArguments();
        this.searchString = arguments.getString("search_string");
        view.findViewById(R.id.view_search).setVisibility(View.GONE);
        int count = this.getArguments().getInt("count");
        // With a count of zero no request runs and the footer shows the empty text; with only the
        // footer in the list the scroll listener starts no load either.
        if(count > 0) {
            SearchFetchTask task = new SearchFetchTask(this, (byte)0);
            String[] params = new String[]{this.startIndex + ""};
            task.execute(params);
        } else {
            TextView footerText = (TextView)this.footerView.findViewById(R.id.footer);
            footerText.setText("There are no online prices reported for " + this.searchString);
        }

        OnlinePriceScrollListener scrollListener = new OnlinePriceScrollListener(this);
        this.listView.setOnScrollListener(scrollListener);
        OnlinePriceItemClickListener itemClickListener = new OnlinePriceItemClickListener(this);
        this.listView.setOnItemClickListener(itemClickListener);
        OnlinePriceSortByListener sortByListener = new OnlinePriceSortByListener(this);
        sortByLayout.setOnClickListener(sortByListener);
        return view;
    }
}
