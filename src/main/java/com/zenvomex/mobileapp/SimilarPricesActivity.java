/*
 * Lists prices fetched for the URL passed in the launching intent, showing them in a ListView with
 * a footer view. The ListView is backed by SimilarPricesAdapter over search_items_list. onCreate
 * builds the list, sets up the action bar and starts one SimilarPricesLoadTask. It then attaches
 * scroll and item-click listeners. The task and both listeners receive this activity and work
 * through its package-visible fields, such as the list, the adapter, lastId, LoadingNextData,
 * notFirst and noMoreItems.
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
import com.actionbarsherlock.view.MenuItem;
import com.google.analytics.tracking.android.EasyTracker;
import com.zenvomex.mobileapp.adapters.SimilarPricesAdapter;
import com.zenvomex.mobileapp.search.SearchActivity;

import java.util.ArrayList;

public class SimilarPricesActivity extends SherlockActivity {	
	
	/**
	 * Raw list handed to the adapter; it starts empty and is filled after the load task runs.
	 */
	ArrayList search_items_list = new ArrayList();
	ListView searchListView;
	SimilarPricesAdapter searchAdapter;
	protected int lastId;
	private ActionBar actionBar;
	String similarPricesUrl;
	public int length;
	public boolean notFirst;
	public boolean LoadingNextData;
	public String response;
	public boolean noMoreItems;
	View footerView;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
       super.onCreate(savedInstanceState);
       setContentView(R.layout.similar_prices);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		Intent intent = getIntent();
		similarPricesUrl = intent.getStringExtra("url");
		searchListView = (ListView) findViewById(R.id.priceSearchListView);
		// Inflated against the ListView for layout params but not attached; addFooterView attaches
		// it.
		footerView =  inflater.inflate(R.layout.footer, searchListView,false);
		// The footer is added before setAdapter, which older Android versions require.
		searchListView.addFooterView(footerView);
		searchAdapter = new SimilarPricesAdapter(SimilarPricesActivity.this, search_items_list , searchListView);
		searchListView.setAdapter(searchAdapter);
		
			
		actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setTitle("Prices");
		actionBar.setLogo(null);

		// Starts the first load with an empty-string argument; the URL itself is kept in
		// similarPricesUrl.
		new SimilarPricesLoadTask(this).execute("");

		// Listeners are attached after the first load starts; both receive this activity.
		searchListView.setOnScrollListener(new SimilarPricesScrollListener(this));
		searchListView.setOnItemClickListener(new SimilarPricesItemClickListener(this));
    }

	/**
	 * Returns true for every item, including unknown ones, instead of passing them to the
	 * superclass.
	 */
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
       switch (item.getItemId()) {
          case android.R.id.home:
             finish();
             break;
          case R.id.searchIcon:
       	   Intent searchIconIntent = new Intent(SimilarPricesActivity.this,SearchActivity.class);
       	   startActivity(searchIconIntent);
       	   overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
              break; 
          default:
             break;
       }
       return true;
    }
	
    @Override
    public boolean onCreateOptionsMenu(com.actionbarsherlock.view.Menu menu) {
       // Inflates the single search item before super, whose result decides whether the menu
       // shows.
       this.getSupportMenuInflater().inflate(R.menu.only_search_menuitem, menu);
       return super.onCreateOptionsMenu(menu);
    }
    
    @Override
	protected void onResume() {
		super.onResume();
		SharedPreferences userDetails = getSharedPreferences("UserDetails", MODE_PRIVATE) ;
		boolean hasLoggedOut = userDetails.getBoolean("hasLoggedOut", false);
		Intent intent = getIntent();
		// Closes after a logout unless toLogin is true; a missing extra counts as true, so only an
		// explicit false finishes here.
		if (hasLoggedOut && !intent.getBooleanExtra("toLogin", true)) {
			finish();
		}
	}
    /**
     * Analytics start and stop follow the screen's visible span.
     */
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
