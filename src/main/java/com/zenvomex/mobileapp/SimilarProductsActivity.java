/*
 * Shows a list of product cards in a ListView after a background load for the URL passed in the
 * "url" intent extra. onCreate builds the list with a footer view and a SimilarProductsAdapter
 * over the search_items_list field, configures the action bar, then starts SimilarProductsLoadTask
 * and attaches SimilarProductsItemClickListener. The options menu offers Up, which closes the
 * screen, and a search icon that opens SearchActivity. onResume closes the screen after a logout,
 * and onStart/onStop report the activity to analytics.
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
import com.actionbarsherlock.view.MenuItem;
import com.zenvomex.mobileapp.adapters.ItemCard;
import com.zenvomex.mobileapp.adapters.SimilarProductsAdapter;
import com.zenvomex.mobileapp.search.SearchActivity;

import java.util.ArrayList;

public class SimilarProductsActivity extends SherlockActivity {

	/**
	 * Read once in onCreate from the "url" intent extra, so it is null when the launching intent
	 * has no such extra.
	 */
	String similarProductsUrl;
	ListView searchListView;
	/**
	 * Backing list handed to the adapter in onCreate, so the adapter reads this same list
	 * instance.
	 */
	ArrayList<ItemCard> search_items_list = new ArrayList<ItemCard>();
	SimilarProductsAdapter searchAdapter;
	public int length;
	View footerView;
	private ActionBar actionBar;
	public String response;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.similar_prices);
        
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        
        similarProductsUrl = getIntent().getStringExtra("url");
        
        searchListView = (ListView) findViewById(R.id.priceSearchListView);
        // Passing the ListView as parent with attachToRoot false lets the footer get list layout
        // params without being attached twice. It is added before setAdapter, which older Android
        // releases require for footers.
        footerView = inflater.inflate(R.layout.footer, searchListView, false);
        searchListView.addFooterView(footerView);
        searchAdapter = new SimilarProductsAdapter(SimilarProductsActivity.this, search_items_list, searchListView);
        searchListView.setAdapter(searchAdapter);
        
        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setTitle("Products");
        actionBar.setLogo(null);
        
        // Started only after the adapter is set, so the list and adapter already exist when the
        // task runs.
        new SimilarProductsLoadTask(this).execute("");

        searchListView.setOnItemClickListener(new SimilarProductsItemClickListener(this));
    }
	
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

        case android.R.id.home:
        	finish();
        	break;
        	 
        case R.id.searchIcon:
            Intent searchIntent = new Intent(SimilarProductsActivity.this,
                    SearchActivity.class);
            startActivity(searchIntent);
            overridePendingTransition(R.anim.slide_in_right,
                    R.anim.slide_out_left);
            break;
        }
        // Returns true for every item, including ids not matched above, so no selection is passed
        // on to the superclass.
        return true;
    }
	
	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getSupportMenuInflater().inflate(R.menu.only_search_menuitem, menu);
        return super.onCreateOptionsMenu(menu);
    }


    @Override
    protected void onResume() {
        super.onResume();
        SharedPreferences user_details = getSharedPreferences("UserDetails", Context.MODE_PRIVATE);
        boolean hasLoggedOut = user_details.getBoolean("hasLoggedOut", false);
        // The activity closes only when "hasLoggedOut" is true and the intent explicitly carries
        // "toLogin" as false; a missing extra defaults to true and keeps the screen open.
        if (hasLoggedOut && !getIntent().getBooleanExtra("toLogin", true)) {
            finish();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with activityStop in onStop so analytics sees each visible period of this screen.
        com.google.analytics.tracking.android.EasyTracker.getInstance().activityStart(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        com.google.analytics.tracking.android.EasyTracker.getInstance().activityStop(this);
    }

}
