/*
 * Lists the stores in one market. onCreate reads "market_id" (0 when absent), adds a footer to the
 * list, binds StoresListAdapter_Market to the shared storeItemsList, and starts StoresLoadTask
 * with the id. Item taps go to StoreItemClickListener, and onResume closes the screen after a
 * logout unless the launch asked for login.
 */
package com.zenvomex.mobileapp;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.google.analytics.tracking.android.EasyTracker;
import com.zenvomex.mobileapp.adapters.StoresListAdapter_Market;

import java.util.ArrayList;

public class StoresInAMarketActivity extends SherlockActivity {
	ListView storesList;
	View footerView;
	public StoresListAdapter_Market storesAdapter;
	private ActionBar actionBar;
	/**
	 * A raw list handed to the adapter and shared with it.
	 */
	ArrayList storeItemsList = new ArrayList();
	private int marketId;
	public String response;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notifications);
				
		storesList = (ListView)findViewById(R.id.notificationsListView);
		
		marketId = getIntent().getIntExtra("market_id", 0);
				
		LayoutInflater inflater = (LayoutInflater) getSystemService (Activity.LAYOUT_INFLATER_SERVICE);
        // Inflated against the list but not attached (false), then added as a footer before
        // setAdapter, an order older Android releases require.
        footerView = inflater.inflate (R.layout.footer, storesList, false);
		storesList.addFooterView(footerView);
		
		storesAdapter = new StoresListAdapter_Market(this, storeItemsList, storesList);
		storesList.setAdapter(storesAdapter);
		
		// The id is passed as a decimal string, for example 42 becomes "42".
		new StoresLoadTask(this).execute(new String[]{""+marketId});
		
		actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setTitle("Stores");
		actionBar.setLogo(null);
		
		storesList.setOnItemClickListener(new StoreItemClickListener(this));
	}
	
	@Override
	public boolean onOptionsItemSelected(com.actionbarsherlock.view.MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		} 
	}
	
	/**
	 * Inflates no menu resource, so this screen adds no action items of its own.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
				return true;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		SharedPreferences prefs = getSharedPreferences("UserDetails", Context.MODE_PRIVATE);
		boolean hasLoggedOut = prefs.getBoolean("hasLoggedOut", false);
		boolean toLogin = getIntent().getBooleanExtra("toLogin", true);
		// Closes when a logout was recorded and the launching intent's "toLogin" extra is false;
		// when the extra is missing it counts as true and the screen stays.
		if(hasLoggedOut && !toLogin) {
			finish();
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
