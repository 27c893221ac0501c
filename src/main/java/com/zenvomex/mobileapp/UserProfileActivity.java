/*
 * Shows a user profile, either the signed-in user's own profile ("My Profile") or someone else's,
 * and reacts to login and notification-count updates from two shared notifiers it observes.
 * onCreate works out the viewer and the viewed user, geocodes a location passed in the intent,
 * binds views, switches the own-only sections on or off, starts ProfileLoadTask, and attaches
 * click listeners that each receive this activity. onActivityResult handles a newly picked home
 * location: it geocodes locally, shows the city and saves it, and falls back to HomeLocationTask
 * on any failure. It also restarts the screen after a profile edit. Observers are added in
 * onCreate and removed in onDestroy.
 */
package com.zenvomex.mobileapp;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.google.analytics.tracking.android.EasyTracker;

import java.util.List;
import java.util.Locale;
import java.util.Observable;
import java.util.Observer;

public class UserProfileActivity extends SherlockActivity implements Observer {

	ScrollView scrollView;
	ProgressBar progressBar;

	int userId;

	int following_count;
	int followers_count;
	int friends_count;

	private double MyLat;
	private double MyLng;

	int currentUserId;
	public String response_profileInfo;

	TextView followersCount;
	TextView postsCount;
	TextView badgesCount;

	TextView followingCount;
	TextView friendsCount;

	TextView userName;

	TextView currentLocation;
	TextView homeLocation;

	ImageView userImage;
	private RelativeLayout homeLocationLayout;
	private RelativeLayout currentLocationLayout;
	private RelativeLayout postsLayout;
	private RelativeLayout notificationsLayout;
	private RelativeLayout settingsLayout;
	private RelativeLayout badgesCountLayout;
	private RelativeLayout followersLayout;
	RelativeLayout incompletePostsLayout;
	private RelativeLayout followingLayout;
	private RelativeLayout friendsLayout;

	private ActionBar actionBar;

	/**
	 * Request code for the home-location picker. onActivityResult matches on it.
	 */
	private final int GET_USER_LOCATION = 0;

	double CurrentLat, CurrentLng;
	String fname = "", lname = "", phoneNo = "", mobileNo = "", gender = "";

	TextView notificationsCount;
	TextView incompletePostsCount;
	Button editOrFollowButton;
	Button addFriendButton;

	private LoginNotifier lOb;
	NotificationsNotifier nOb;
	
	/**
	 * Request code for the edit-profile screen. A RESULT_OK reply restarts this activity.
	 */
	protected final int EDIT_PROFILE = 77;
	
	protected CharSequence userCurrentCountry;
	public boolean show_incomplete_activities;
	
	String userTypedCity = "";
	String newHomeCity;
	String newHomeSubLocation = "";
	private String newHomeDistrict;
	String currentCity = "";
	double newHomeLat;
	double newHomeLng;
	
	Bitmap userImageBitmap;
	private Dialog loginDialog;
    public int isPending;
    public int badge_count;
	private int notificationCount;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_profile);

		lOb = SharedSingletons.getFollowStore();
		// Registering with both notifiers must be matched by deleteObserver in onDestroy.
		// Otherwise the notifiers would keep calling update on a destroyed activity.
		lOb.addObserver(this);
		
		nOb = SharedSingletons.getFeedStore();
		nOb.addObserver(this);
		
		
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		scrollView = (ScrollView) findViewById(R.id.scrollView);

		currentLocation = (TextView) findViewById(R.id.currentLocation_profile);

		SharedPreferences userDetails = getSharedPreferences("UserDetails", Context.MODE_PRIVATE); 
		// The viewer's id, which is 0 when nobody is signed in. Comparing it with userId decides
		// own-profile versus other.
		currentUserId = userDetails.getInt("userId", 0); 

		// As with the viewer, a missing or 0 "user_id" extra falls back to the signed-in user, so
		// the screen shows the viewer's own profile.
		userId = getIntent().getIntExtra("user_id", 0);
		if(userId==0)
		{
		   userId = userDetails.getInt("userId", 0); 
        }   
		try {
			// Missing extras read as 0. The catch silently leaves MyLat and MyLng at 0 if reading
			// fails.
			MyLat = getIntent().getDoubleExtra("user_lat", 0);
			MyLng = getIntent().getDoubleExtra("user_lng", 0);
		} catch (Exception e) {
		}
		CurrentLat = MyLat;
		CurrentLng = MyLng;

		// Geocoding starts only when both coordinates are non-zero, so a single 0 coordinate
		// counts as no location. Without a location, only the own profile shows "NA"; for other
		// users the current-location row is hidden below anyway.
		if (CurrentLat != 0 && CurrentLng != 0) {
			new GeocodeLocationTask(UserProfileActivity.this)
					.execute(new String[] { "2", CurrentLat + "",
							CurrentLng + "" });
		}else if(currentUserId==userId)
		{
			currentLocation.setText("NA");
		}
		userImage = (ImageView) findViewById(R.id.userImage_profile);

		editOrFollowButton = (Button) findViewById(R.id.editOrFollowButton_profile);
		// Both action buttons start hidden here.
		editOrFollowButton.setVisibility(View.GONE);
		
		addFriendButton = (Button) findViewById(R.id.addAsFriendButton_profile);
		addFriendButton.setVisibility(View.GONE);

		homeLocation = (TextView) findViewById(R.id.homeLocation_profile);
		followersCount = (TextView) findViewById(R.id.followersCount_profile);
		followersLayout = (RelativeLayout) findViewById(R.id.followersLayout_profile);
		followingCount = (TextView) findViewById(R.id.followingCount_profile);
		followingLayout = (RelativeLayout) findViewById(R.id.followingLayout_profile);
		friendsCount = (TextView) findViewById(R.id.friendsCount_profile);
		friendsLayout = (RelativeLayout) findViewById(R.id.friendsLayout_profile);
		userName = (TextView) findViewById(R.id.userName_profile);
		postsCount = (TextView) findViewById(R.id.noOfPosts_profile);

		badgesCountLayout = (RelativeLayout) findViewById(R.id.badgesLayout_profile);
		badgesCount = (TextView) findViewById(R.id.noOfBadges_profile);
		notificationsCount = (TextView) findViewById(R.id.noOfNotifications_profile);
		incompletePostsCount = (TextView) findViewById(R.id.noOfIncompletePosts_profile);

		incompletePostsLayout = (RelativeLayout) findViewById(R.id.incompletePostsLayout_profile);
		homeLocationLayout = (RelativeLayout) findViewById(R.id.homeLocationLayout_profile);
		currentLocationLayout = (RelativeLayout) findViewById(R.id.currentLocationLayout_profile);
		postsLayout = (RelativeLayout) findViewById(R.id.postsLayout_profile);
		notificationsLayout = (RelativeLayout) findViewById(R.id.notificationsLayout_profile);
		settingsLayout = (RelativeLayout) findViewById(R.id.settingsLayout_profile);

		ImageView arrowIcon = (ImageView) findViewById(R.id.arrowIcon_homeLayout_profile);

		actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowTitleEnabled(true);

		// This own-profile versus other-user switch is repeated in refresh() for the case where a
		// login makes the viewer match the profile.
		if (userId == currentUserId) {
			actionBar.setTitle("My Profile");
			notificationsLayout.setVisibility(View.VISIBLE);
			notificationsCount.setVisibility(View.GONE);
			settingsLayout.setVisibility(View.VISIBLE);		
			currentLocationLayout.setVisibility(View.VISIBLE);		

		} else {
			actionBar.setTitle("Profile");
			arrowIcon.setVisibility(View.GONE);
			notificationsLayout.setVisibility(View.GONE);
			settingsLayout.setVisibility(View.GONE);
			currentLocationLayout.setVisibility(View.GONE);
		}
		actionBar.setLogo(null);

		// Loads the profile data for userId, passed as a decimal string.
		new ProfileLoadTask(UserProfileActivity.this)
				.execute(new String[] { "" + userId });
		followersLayout.setOnClickListener(new FollowersClickListener(this));
		followingLayout.setOnClickListener(new FollowingListClickListener(this));
		friendsLayout.setOnClickListener(new FriendsListClickListener(this));
		postsLayout.setOnClickListener(new ActivitiesClickListener(this));
		incompletePostsLayout.setOnClickListener(new IncompleteActivitiesClickListener(this));
		badgesCountLayout.setOnClickListener(new BadgesClickListener(this));
		notificationsLayout.setOnClickListener(new NotificationsClickListener(this));

		editOrFollowButton.setOnClickListener(new EditOrFollowClickListener(this));
		addFriendButton.setOnClickListener(new FriendRequestClickListener(this));
		homeLocationLayout.setOnClickListener(new EditLocationClickListener(this));
		settingsLayout.setOnClickListener(new EmailSettingsClickListener(this));		
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result;

		switch (item.getItemId()) {
		case android.R.id.home:
			// app icon in action bar clicked; go home
			finish();
			result = true;
			break;
		default:
			result = super.onOptionsItemSelected(item);
			break;
		}
		return result;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		return true;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == GET_USER_LOCATION) {
			if (resultCode == RESULT_OK) {
				try {
					// The coordinates are stored before geocoding so that the catch block can
					// still hand them to HomeLocationTask.
					newHomeLat = data.getDoubleExtra("lat", 0);
					newHomeLng = data.getDoubleExtra("lng", 0);
					Geocoder geocoder = new Geocoder(UserProfileActivity.this, Locale.getDefault());
					// Asks for at most one address. A geocoder IOException, an empty list (get(0)
					// throws) or null data all end up in the catch below.
					List<Address> addresses = geocoder.getFromLocation(
							data.getDoubleExtra("lat", 0),
							data.getDoubleExtra("lng", 0), 1);
					Address address = addresses.get(0);

					newHomeCity = address.getLocality();
					newHomeDistrict = address.getSubAdminArea();
					newHomeSubLocation = address.getSubLocality();
					//in case of zero resulted city name 
					if(newHomeCity==null)
					{
						//fetch the district
						newHomeCity = newHomeDistrict;
					}
					if(newHomeCity!=null)
					{       		
						String cityName = newHomeCity;
						homeLocation.setText(cityName);              	
					}else
					{
						homeLocation.setText(userTypedCity+"");  
					} 	

					// The save task receives only an empty argument, so the new home values are
					// placed in fields before it starts.
					new SaveHomeLocationTask(UserProfileActivity.this).execute(new String[]{""});

				} catch (Exception e) {
					// local geocoding failed, resolve the home location with a task instead
					new HomeLocationTask(UserProfileActivity.this).execute(new String[]{"2",newHomeLat+"",newHomeLng+""});
				}
			}
		}

		if (requestCode == EDIT_PROFILE) {
			if (resultCode == RESULT_OK) {
              			
				// Reloads the edited profile by finishing this activity and starting it again with
				// the same intent.
				Intent refreshProfile = getIntent();
				finish();
				startActivity(refreshProfile);
			}
		}
	}


	@Override
	protected void onResume() {
		super.onResume();

        SharedPreferences userDetails = getSharedPreferences("UserDetails", Context.MODE_PRIVATE);
        boolean hasLoggedOut = userDetails.getBoolean("hasLoggedOut", false);
        // The screen finishes only after a recorded logout when the intent explicitly sets
        // toLogin=false. A missing extra defaults to true.
        if(hasLoggedOut && getIntent().getBooleanExtra("toLogin", true)==false)
        {
        	finish();
        }
	} 

	@Override
	public void onStart() {
		super.onStart();
		
		   // Start the analytics tracking
		   EasyTracker.getInstance().activityStart(this);
	}
		
		@Override
		public void onStop() {
			   // Stop the analytics tracking
			   super.onStop();
			   EasyTracker.getInstance().activityStop(this);

		}

		@Override
		protected void onDestroy() {
			// Removing this activity from both notifiers releases the references taken in
			// onCreate.
			lOb.deleteObserver(this);
			nOb.deleteObserver(this);
			super.onDestroy();
		}

		@Override
		public void update(Observable observable, Object data) {
			// Every notification must carry a Bundle. Anything else throws ClassCastException, and
			// null throws NullPointerException on the next line.
			Bundle extras = (Bundle)data;

			// A login with a positive id makes that id the viewer and reloads. A login with id 0
			// falls through to the notifications check.
			if (extras.getBoolean("login") && extras.getInt("user_id") > 0) {
				currentUserId = extras.getInt("user_id");
				refresh();
			}else if(extras.getBoolean("notifications")){
		           notificationCount = extras.getInt("notifications_count");

				// A count of 3 shows "3". Zero or a negative count hides the badge.
				if(notificationCount>0)
				{
					notificationsCount.setVisibility(View.VISIBLE);
					notificationsCount.setText(notificationCount+"");

				}else
				{
					notificationsCount.setVisibility(View.GONE);
				}
			}
		}
		
		private void refresh() 
		{			
			// Only the switch to own profile is applied here. If the ids differ, the layout chosen
			// in onCreate stays as it is.
			if (userId == currentUserId) {
				actionBar.setTitle("My Profile");
				notificationsLayout.setVisibility(View.VISIBLE);
				notificationsCount.setVisibility(View.GONE);
				settingsLayout.setVisibility(View.VISIBLE);				
				currentLocationLayout.setVisibility(View.VISIBLE);				
			} 

			// The spinner shows and the content hides while ProfileLoadTask reloads.
			progressBar.setVisibility(View.VISIBLE);
			scrollView.setVisibility(View.GONE);
					
			new ProfileLoadTask(UserProfileActivity.this)
					.execute(new String[] { "" + userId });
		}
		protected void getLoginDialog() {
			
			// The dialog is created on first use and reused after that. The second check covers
			// the factory returning null.
			if (loginDialog == null)
			{
	       	loginDialog = DialogFactory.createLoginDialog(UserProfileActivity.this);
			}
	       	if (loginDialog != null)
	        	loginDialog.show();
			
		}
		
		
	}
