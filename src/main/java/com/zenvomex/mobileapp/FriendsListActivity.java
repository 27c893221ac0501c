/*
 * Shows the friends list for the user id passed in the launching intent. onCreate binds a
 * FriendsListAdapter to the list view, then starts a LoadFriendsTask with that id. It also
 * attaches a cancel listener to the progress dialog and an item click listener to the rows, and
 * those helpers get this activity. The activity closes on Up. It also closes when resumed after a
 * logout, but only if it was opened with toLogin set to false. Analytics tracking starts and stops
 * with the activity.
 */
package com.zenvomex.mobileapp;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.google.analytics.tracking.android.EasyTracker;
import com.zenvomex.mobileapp.adapters.FriendsListAdapter;

import java.util.ArrayList;

public class FriendsListActivity extends SherlockActivity {

	public  FriendsListAdapter MyFollowersListAdapter;
	private int userId;
	public String response;
	ProgressDialog dialog;
	TextView countTV;
	int followersCount;
	private ListView usersList;
	/**
	 * The same list object is passed to the adapter in onCreate.
	 */
	ArrayList user_items_list = new ArrayList();
	private ActionBar actionBar;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.users_list);
		dialog = new ProgressDialog(this);
		dialog.setOnCancelListener(new FriendsListCancelListener(this));
		usersList = (ListView) findViewById(R.id.usersListView);
		MyFollowersListAdapter = new FriendsListAdapter(this, user_items_list,usersList);
		usersList.setAdapter(MyFollowersListAdapter);
		countTV = (TextView) findViewById(R.id.count_usersList);
		// A missing extra gives 0, and that 0 is still sent to the load task.
		userId = getIntent().getIntExtra("userId", 0);

		// The id is passed as its decimal string, for example 42 becomes "42".
		new LoadFriendsTask(this).execute(new String[]{""+userId});
		

		actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setTitle("Friends");
		actionBar.setLogo(null);	
		
		usersList.setOnItemClickListener(new FriendItemClickListener(this));
	}
	
	
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Up (home) closes this screen, and every other item goes to the superclass.
		boolean handled = false;
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			handled = true;
			break;
		default:
			handled = super.onOptionsItemSelected(item);
			break;
		}
		return handled;
	}
	
	

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		SharedPreferences settings = getSharedPreferences("UserDetails",
				Context.MODE_PRIVATE);
		// The activity finishes only when the intent carries toLogin as false. With no extra the
		// default of true keeps it open, even after logout.
		boolean hasLoggedOut = settings.getBoolean("hasLoggedOut", false);

		// is the user logged out? deal with the situation
		if (hasLoggedOut && !getIntent().getBooleanExtra("toLogin", true))
			finish();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Dismissing here keeps the progress dialog from outliving the window when the activity
		// leaves the foreground.
		if (dialog != null && dialog.isShowing())
			dialog.dismiss();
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
