/*
 * Lists the prices at one store, whose id comes from the intent extra store_id and defaults to 0.
 * StorePricesTask is started at once with argument "0" to fetch the first page.
 * StorePricesScrollListener and StorePriceClickListener are given this activity, so they share its
 * list, adapter and paging fields. The layout, footer and menu setup are the same as the product
 * price list.
 */
package com.zenvomex.mobileapp;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.google.analytics.tracking.android.EasyTracker;
import com.zenvomex.mobileapp.adapters.SimilarPricesAdapter;
import com.zenvomex.mobileapp.search.SearchActivity;

import java.util.ArrayList;

public class PricesInAStoreActivity extends SherlockActivity {

	public boolean LoadingNextData;
	View footerView;
	ListView pricesListView;
	SimilarPricesAdapter pricesAdapter;

	public int length;
	public boolean notFirst;
	public boolean noMoreItems;

	public String response;
	private ActionBar actionBar;
	
	int storeId;
	
	protected int lastId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.similar_prices);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		storeId=getIntent().getIntExtra("store_id", 0);

		pricesListView = (ListView) findViewById(R.id.priceSearchListView);
		// The footer is added before the adapter is set, the order that older ListView
		// implementations require.
		footerView = inflater.inflate(R.layout.footer, pricesListView, false);
		pricesListView.addFooterView(footerView);
		// The adapter starts with an empty list and is given the ListView it serves.
		pricesAdapter = new SimilarPricesAdapter(this, new ArrayList<>(), pricesListView);
		pricesListView.setAdapter(pricesAdapter);

		actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setTitle("Prices");
		actionBar.setLogo(null);

		new StorePricesTask(this, (byte) 0).execute("0");
		pricesListView.setOnScrollListener(new StorePricesScrollListener(this));

		pricesListView.setOnItemClickListener(new StorePriceClickListener(this));
		
	}
	

	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Intent searchIntent;
		switch (item.getItemId()) {
		// Respond to the action bar's Up/Home button
		case android.R.id.home:
			finish();
			break;

		case R.id.searchIcon:
			searchIntent = new Intent(this, SearchActivity.class);

			this.startActivity(searchIntent);
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			break;

		}
		return true;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getSupportMenuInflater();
		inflater.inflate(R.menu.only_search_menuitem, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onResume() {
		super.onResume();
		SharedPreferences prefs = getSharedPreferences("UserDetails", MODE_PRIVATE);
		boolean b = prefs.getBoolean("hasLoggedOut", false);
		if (b) {

			Intent intent = getIntent();
			boolean a = intent.getBooleanExtra("toLogin", true);
			if (!a)
				this.finish();

		}

	}
	
	@Override
	public void onStart() {
		super.onStart();
		EasyTracker.getInstance().activityStart(this); 

	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance().activityStop(this); 
		
	}

}
