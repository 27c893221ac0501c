/*
 * Shows the price results for search_string in a list with a footer, seeding items with a
 * user-location marker. The first PriceSearchTask starts only when the count argument is positive;
 * otherwise the footer says no prices were reported. Scrolling, row taps, the map button and the
 * sort button are each handed to their own listener, which work on this fragment's fields.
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

public final class PriceSearchFragment extends SherlockFragment{
	public String response;
    protected boolean loading ;
	public boolean endReached = false;
	public boolean loadingMore = false;
	protected int startIndex;
	View footerView;
	ListView listView;
	String query ="";
	/**
	 * items starts with the user marker at index 0, built from SearchActivity's search coordinates
	 * when the view is created.
	 */
	ArrayList <SearchItemOnMap> items = new ArrayList <>();
	PriceSearchAdapter adapter;
	String searchString;
	public String sortOrder ="";
	PriceSearchTask task;

	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		setHasOptionsMenu(true);
		View view = inflater.inflate(R.layout.search_prices, container, false); 
		listView = (ListView) view.findViewById(R.id.priceSearchListView);  
		footerView = inflater.inflate(R.layout.footer, listView,false); 
		listView.addFooterView(footerView);
		RelativeLayout viewOnMapLayout = (RelativeLayout) view.findViewById(R.id.viewOnMapLayout_search);
		RelativeLayout sortLayout = (RelativeLayout) view.findViewById(R.id.sortByLayout_search);
		adapter = new PriceSearchAdapter(getSherlockActivity(),new ArrayList<SearchResultItem>() , listView);
		listView.setAdapter(adapter); 

		searchString = getArguments().getString("search_string");
		items.add(new SearchItemOnMap(SearchActivity.searchLat, SearchActivity.searchLng, "Your location", "", "", "user"));
		if (getArguments().getInt("count") > 0){
			// startIndex is 0 on a new fragment, so the first request asks for the first page.
			new PriceSearchTask(this, (byte) 0).execute(new String[]{""+startIndex});
		}
		else
			((TextView)footerView.findViewById(R.id.footer)).setText("There are no prices reported for "+ searchString);
		listView.setOnScrollListener(new PagingScrollListener2(this));
		listView.setOnItemClickListener(new PriceResultClickListener(this));
		viewOnMapLayout.setOnClickListener(new PriceMapClickListener(this));
		sortLayout.setOnClickListener(new PriceSortClickListener(this));
		return view;
	}
}
