/*
 * Builds the store result list with a footer, seeds mapLocations with a user-location marker, and
 * starts the first StoreSearchTask only when the count argument is positive. Its fields are shared
 * state: StoreSearchTask fills adapter and mapLocations and sets endReached and appending,
 * PagingScrollListener advances startIndex and sets loading, and SortByDialogListener resets them
 * for a new sort.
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

/**
 * Lists stores matching search_string, fetched a page at a time by StoreSearchTask. mapLocations
 * feeds the map screen.
 */
public final class StoreSearchFragment extends SherlockFragment
{
	/**
	 * Set true by PagingScrollListener before a page request and back to false in
	 * StoreSearchTask.onPostExecute.
	 */
	protected boolean loading;

	public String rawResponse;

	ListView listView;

	public boolean endReached = false;

	protected int startIndex;

	public JSONObject responseObject;

	String searchString;

	StoreSearchAdapter adapter;

	View footerView;

	String queryUrl = "";

	ArrayList mapLocations = new ArrayList();

	/**
	 * True while the page being fetched is a follow-up page, meaning its start index was not "0";
	 * an empty follow-up page only removes the footer.
	 */
	public boolean appending;

	/**
	 * Sent as m_param; empty until a sort is chosen, then "near".
	 */
	public String sortMode = "";

	/**
	 * The latest task created, set by StoreSearchTask's constructor so a sort change can cancel
	 * it.
	 */
	StoreSearchTask task;

	@Override
	public final View onCreateView(LayoutInflater inflater,
	    ViewGroup container, Bundle savedInstanceState)
	{
		setHasOptionsMenu(true);
		View v = inflater.inflate(R.layout.search_prices, container, false);
		this.listView = ((ListView) v.findViewById(R.id.priceSearchListView));
		this.footerView = inflater.inflate(R.layout.footer, this.listView, false);
		this.listView.addFooterView(this.footerView);

		RelativeLayout mapButton = (RelativeLayout) v
		    .findViewById(R.id.viewOnMapLayout_search);
		RelativeLayout sortByButton = (RelativeLayout) v
		    .findViewById(R.id.sortByLayout_search);

		ArrayList values = new ArrayList();
		this.adapter = new StoreSearchAdapter(getSherlockActivity(),
		    values, this.listView);
		this.listView.setAdapter(this.adapter);

		Bundle bundle = getArguments();
		this.searchString = bundle.getString("search_string");

		this.mapLocations.add(new SearchItemOnMap(SearchActivity.searchLat,
		    SearchActivity.searchLng, "Your location", "", "", "user"));

		int count = bundle.getInt("count");
		if (count > 0) {
			StoreSearchTask mrtask = new StoreSearchTask(StoreSearchFragment.this,(byte) 0);
			mrtask.execute(new String[] { this.startIndex + "" });
		}
		else {
			((TextView) this.footerView.findViewById(R.id.footer))
			    .setText("There are no stores reported for "
			        + this.searchString);
		}
		this.listView.setOnScrollListener(new PagingScrollListener(StoreSearchFragment.this));
		
		this.listView.setOnItemClickListener(new StoreItemClickListener(StoreSearchFragment.this));

		mapButton.setOnClickListener(new MapButtonClickListener(StoreSearchFragment.this));
	
		sortByButton.setOnClickListener(new SortByClickListener(StoreSearchFragment.this));

		return v;
	}
}
