/*
 * Shows the list of users linked to one reference id. onCreate reads "type" and "ref_id" from the
 * launching intent and builds a ListView with a footer row and a FriendsListAdapter over
 * user_items_list. It then starts LoadEndorsersTask with the id as a string and attaches
 * EndorsersItemClickListener, and both receive the activity itself. onResume closes the screen
 * after a logout, but only when the intent carried toLogin=false.
 */
package com.zenvomex.mobileapp;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.google.analytics.tracking.android.EasyTracker;
import com.zenvomex.mobileapp.adapters.FriendsListAdapter;

import java.util.ArrayList;

public class EndorsersListActivity extends SherlockActivity {
	
	public String response;
	ListView listView;
	View footerView;
	ArrayList user_items_list = new ArrayList();
	FriendsListAdapter usersAdapter;
	private ActionBar actionBar;
	private int ref_id;
	int type;
	private final int STORE_TYPE = 1;
	private final int MARKET_TYPE = 2;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notifications);
		
		actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setTitle("Users");
		actionBar.setLogo(null);
		
		// A missing "type" falls back to STORE_TYPE (1). A missing "ref_id" becomes 0 and is still
		// sent to the task, as the string "0".
		type = getIntent().getIntExtra("type", STORE_TYPE);
		ref_id = getIntent().getIntExtra("ref_id", 0);
		listView = (ListView) findViewById(R.id.notificationsListView);
		
		LayoutInflater vi = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    // The footer is inflated against listView with attachToRoot false, so it gets list layout
	    // params without being attached. addFooterView does the attaching, and it must come before
	    // setAdapter on older Android versions.
	    footerView = vi.inflate(R.layout.footer, listView, false);
	    listView.addFooterView(footerView);
	    
	    // The adapter holds the same user_items_list instance the activity owns, not a separate
	    // list.
	    usersAdapter = new FriendsListAdapter(EndorsersListActivity.this, user_items_list, listView);
		listView.setAdapter(usersAdapter);
		
		new LoadEndorsersTask(this).execute(""+ref_id);
		
		listView.setOnItemClickListener(new EndorsersItemClickListener(this));
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// Up simply finishes, returning to whatever activity lies beneath instead of starting
			// a parent.
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}

	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		return true;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		SharedPreferences sp = getSharedPreferences("UserDetails", Context.MODE_PRIVATE);
		boolean hasLoggedOut = sp.getBoolean("hasLoggedOut", false);
		// toLogin defaults to true, so a logged-out user is only sent away when the launcher
		// explicitly set it to false.
		if(hasLoggedOut && !getIntent().getBooleanExtra("toLogin", true)) {
			finish();
		}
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
