/*
 * Shows a paged list of price responses for the iwant_id in the launching intent. onCreate adds a
 * footer view, binds SimilarPricesAdapter to an empty list, and starts the first
 * IWantResponsesLoadTask. It then attaches scroll and click listeners. The task and both listeners
 * are given this activity, and the paging fields they can reach (noMoreItems, LoadingNextData,
 * notFirst, length, response) are public. The menu offers Up and a search screen. The activity
 * also closes on resume after a logout when opened with toLogin set to false.
 */
package com.zenvomex.mobileapp;

import android.app.Activity;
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

public class IWantResponsesActivity extends SherlockActivity {

	ListView pricesListView;
	View footerView;
	SimilarPricesAdapter pricesAdapter;
	private ActionBar actionBar;
	public int iwant_id,length;
	public String response;
	/**
	 * All three start false, the default for fields.
	 */
	public boolean noMoreItems,LoadingNextData,notFirst;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.similar_prices);
		
		LayoutInflater inflater =  (LayoutInflater)this.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		
		// A missing extra gives 0.
		iwant_id = getIntent().getIntExtra("iwant_id",0);
	
		pricesListView = (ListView) findViewById(R.id.priceSearchListView);
		
		// Passing false inflates the footer without attaching it, because addFooterView attaches
		// it. It is added before setAdapter, which older platform versions require.
		footerView = inflater.inflate(R.layout.footer, pricesListView, false);
		pricesListView.addFooterView(footerView);
		pricesAdapter = new SimilarPricesAdapter(this,new ArrayList() ,pricesListView);
		pricesListView.setAdapter(pricesAdapter);
		
		actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setTitle("Prices");
		actionBar.setLogo(null);

		// The first load passes "0" as its only argument.
		new IWantResponsesLoadTask(this).execute(new String[]{"0"});
		pricesListView.setOnScrollListener(new IWantResponsesScrollListener(this));
		
		pricesListView.setOnItemClickListener(new IWantResponseClickListener(this));
	}

	/**
	 * Returns true for every id, unknown ones included, so no item reaches the superclass.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
			
		case R.id.searchIcon:
			Intent searchIntent = new Intent(IWantResponsesActivity.this, SearchActivity.class);
			startActivity(searchIntent);
			// The slide animation is set right after startActivity so that it applies to this
			// transition.
			overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left); 
			break;

		default:
			break;
		}

		return true;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		MenuInflater inflater = getSupportMenuInflater();
		inflater.inflate(R.menu.only_search_menuitem, menu);

		return (super.onCreateOptionsMenu(menu));

	}
	
	@Override
	protected void onResume() 
	{
		super.onResume();

		SharedPreferences settings = getSharedPreferences("UserDetails", Context.MODE_PRIVATE);
		// Same rule as the other screens: the activity finishes only when toLogin is explicitly
		// false.
		boolean hasLoggedOut = settings.getBoolean("hasLoggedOut", false);

		// is the user logged out? deal with the situation

		if (hasLoggedOut && !getIntent().getBooleanExtra("toLogin", true))
			finish();
	}
	
	@Override
	public void onStart(){
		super.onStart();
		EasyTracker.getInstance().activityStart(this);
		}
		@Override
		public void onStop(){
		super.onStop();
		EasyTracker.getInstance().activityStop(this);
		}

}
