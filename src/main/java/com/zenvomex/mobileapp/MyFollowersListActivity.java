/*
 * Shows the followers of the user id passed in the "userId" intent extra. onCreate wires the
 * progress dialog and views, starts FollowersLoadTask with the id as text, and sets up the action
 * bar, whose home item finishes the screen. onResume closes the screen after a logout unless the
 * intent allows it to stay, and onPause dismisses the dialog.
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
import com.actionbarsherlock.view.MenuItem;
import com.google.analytics.tracking.android.EasyTracker;

import java.util.ArrayList;

/**
 * Screen listing the followers of the user whose id arrives in the "userId" extra. FollowersLoadTask
 * fills the list and sets its adapter; the rows handle their own taps.
 */
public class MyFollowersListActivity extends SherlockActivity {

	private int userId;
	public String response;
	ProgressDialog dialog;
	TextView countTV;
	int followersCount;
	ListView usersList;
	ArrayList user_items_list = new ArrayList();
	private ActionBar actionBar;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.users_list);
		dialog = new ProgressDialog(this);
		dialog.setOnCancelListener(new FollowersCancelListener(this));
		usersList = (ListView) findViewById(R.id.usersListView);
		countTV = (TextView) findViewById(R.id.count_usersList);
		// A missing extra gives 0, which is then sent as "0".
		userId = getIntent().getIntExtra("userId", 0);

		// The id goes to the task as decimal text, so 42 becomes "42".
		new FollowersLoadTask(this).execute(""+userId);

		actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setTitle("Followers");
		actionBar.setLogo(null);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = false;
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			handled = true;
			break;
		default:
			// Any other item goes to the superclass, and its result is returned.
			handled = super.onOptionsItemSelected(item);
			break;
		}
		return handled;
	}

	@Override
	protected void onResume() {
		super.onResume();
		SharedPreferences settings = getSharedPreferences("UserDetails",
				Context.MODE_PRIVATE);
		boolean hasLoggedOut = settings.getBoolean("hasLoggedOut", false);

		// "toLogin" defaults to true, so without the extra the screen stays open after logout. It
		// closes only when the extra is explicitly false.
		if (hasLoggedOut && !getIntent().getBooleanExtra("toLogin", true))
			finish();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Dismissed here so the dialog is not left showing over a paused screen.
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
