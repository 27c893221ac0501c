/*
 * Shows six email-notification toggles and saves them when the screen pauses. onCreate starts
 * LoadEmailSettingsTask, finds the toggles, records each one's checked state and gives each its
 * own checked-change listener holding this activity. onPause dismisses the progress dialog and
 * runs SaveEmailSettingsTask only while isChanged is true.
 */
package com.zenvomex.mobileapp;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.ToggleButton;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.google.analytics.tracking.android.EasyTracker;

public class EmailSettingsActivity extends SherlockActivity
{
	ToggleButton gotThanked, iWantAdded, iWantLive, inviteJoins, receiveFriendRequest,
	acceptFriendRequest;
	
	/**
	 * A snapshot of each toggle's checked state, taken in onCreate right after the views are
	 * found.
	 */
	boolean gotThankedState, iWantAddedState, iWantLiveState, inviteJoinsState, 
	receiveFriendRequestState, acceptFriendRequestState;
	private ActionBar actionBar;
	public ProgressDialog dialog;
	/**
	 * Controls whether onPause saves. It starts false and is set to false again at the end of
	 * onCreate, so a save runs only if something sets it true after that.
	 */
	boolean isChanged = false;
	public String response;
	public static final String EMAIL_PREFS = "EmailPreferences";
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.email_settings);
		
		dialog = new ProgressDialog(this);
		// The cancel listener is set before the load task starts, so a cancel during loading
		// reaches this activity.
		dialog.setOnCancelListener(new EmailSettingsCancelListener(this));
		new LoadEmailSettingsTask(this).execute("");
		actionBar=getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setTitle("Settings & Privacy");
		actionBar.setLogo(null);
		
		gotThanked = (ToggleButton)findViewById(R.id.thankToggle_settings);
		iWantAdded = (ToggleButton)findViewById(R.id.addedIWantToggle_settings);
		iWantLive = (ToggleButton)findViewById(R.id.liveIWantToggle_settings);
		inviteJoins = (ToggleButton)findViewById(R.id.inviteJoinsToggle_settings);
		receiveFriendRequest = (ToggleButton)findViewById(R.id.receiveFriendRequestToggle_settings);
		acceptFriendRequest = (ToggleButton)findViewById(R.id.acceptFriendRequestToggle_settings);
		
		gotThankedState = gotThanked.isChecked();
		iWantAddedState = iWantAdded.isChecked();
		iWantLiveState = iWantLive.isChecked();
		inviteJoinsState = inviteJoins.isChecked();
		receiveFriendRequestState = receiveFriendRequest.isChecked();
		acceptFriendRequestState = acceptFriendRequest.isChecked();
		isChanged = false;
		gotThanked.setOnCheckedChangeListener(new EmailSettingsThankedListener (this));
		iWantAdded.setOnCheckedChangeListener(new EmailSettingsIWantAddedListener (this));
		iWantLive.setOnCheckedChangeListener(new EmailSettingsIWantLiveListener (this));
		inviteJoins.setOnCheckedChangeListener(new EmailSettingsInviteJoinsListener (this));
		receiveFriendRequest.setOnCheckedChangeListener(new EmailSettingsFriendRequestListener (this));
		acceptFriendRequest.setOnCheckedChangeListener(new EmailSettingsCheckListener (this));
		
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
			case android.R.id.home:
				this.finish();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
	    super.onCreateOptionsMenu(menu);
	    return true;
	}
	@Override
	protected void onResume()
	{
		super.onResume();
		
		//Close this screen if the user has logged out
		SharedPreferences mUserDetails = getSharedPreferences("UserDetails", Context.MODE_PRIVATE);
		
		if(mUserDetails.getBoolean("hasLoggedOut", false))
		{		
			if(!this.getIntent().getBooleanExtra("toLogin", true))
				this.finish();	
		}
	}
	@Override
	protected void onPause()
	{
		super.onPause();
		// Dismissed whether or not the dialog is showing.
		if(dialog!=null)
		{
			dialog.dismiss();
		}
		// A save is started on every pause while the flag is true; this method does not reset it.
		if(isChanged)
		{
			new SaveEmailSettingsTask(this).execute("");
		}
	}
	   @Override
		public void onStart()
		{
			super.onStart();
			EasyTracker.getInstance().activityStart(this);
		}
		
		@Override
		public void onStop()
		{
			super.onStop();
			EasyTracker.getInstance().activityStop(this);
		}

}
