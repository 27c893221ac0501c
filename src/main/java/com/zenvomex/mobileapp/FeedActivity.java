/*
 * Home screen: a sliding side menu around a ViewPager with three tabs built by TabPagerAdapter,
 * plus a plus button that opens five share and add actions. onCreate settles the feed coordinates
 * through preferences, the live LocationService fix or intent extras, and passes them to both feed
 * tabs. It observes the login notifier (fetching the notification count and registering GCM) and
 * the notifications notifier, which stores the count and refreshes the tabs found by stored tag
 * names. onResume shortens the location polling intervals and starts a location service, and
 * onDestroy lengthens them and restarts it.
 */
package com.zenvomex.mobileapp;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.slidingmenu.lib.SlidingMenu;
import com.slidingmenu.lib.app.SlidingFragmentActivity;

import java.util.Observable;
import java.util.Observer;

public class FeedActivity extends SlidingFragmentActivity implements
		SideMenuListener, Observer {
	
	private ViewPager mViewPager;
	
 // --Strings -- Start--
 	private String TabFragmentA;
 	private String TabFragmentB;
 	private String TabFragmentC;
 // --Strings -- End--
 	
// --Observables -- Start--
 	private LoginNotifier loginObservable;
 	private NotificationsNotifier notificationObservable;
// --Observables -- End--
 	
 	public static ActionBar actionBar;
 	ImageView plusImage;
 	RelativeLayout plusMenu;
 	
 // -- Location variables -- Start --
 	private double feed_lat = 0, feed_lng = 0;
 	public static String feedCity;
 // -- Location variables -- End --
 	
 	private SharedPreferences sp;
 	private int currentUserId;
 	/**
 	 * Static, so the last count from the notifications notifier survives this instance.
 	 */
 	public static int notificationCount;
 	
 	public static PendingIntent pi;
 	
 	public static boolean dontShowUpdate = false;
 	
 	public static String currentCity;
 	public static String currentCountry;
 	public static String explore_title="";

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feed);
        
     // --Set Observers -- Start--
     	loginObservable = SharedSingletons.getFollowStore();
     	loginObservable.addObserver(this);
     	
     	notificationObservable = SharedSingletons.getFeedStore();
     	notificationObservable.addObserver(this);
     // --Set Observers -- End--
     	
     	sp = getSharedPreferences("UserDetails", Context.MODE_PRIVATE);
     	
     // -- Call API for notifications -- Start --
     	currentUserId = sp.getInt("userId", 0);
		// The count is fetched only for a signed-in user (userId > 0). Guests get one later
		// through update when a login event arrives.
		if(currentUserId > 0)
			new NotificationCountTask(this).execute("");
     // -- Call API for notifications -- End --
		
     // -- Get lat/lng -- Start --
     	getFeedLocation();
     	// Callers that open the feed at the live location pass it with current=true.
     	if(getIntent().getBooleanExtra("current", false)) {
     		// These extras override whatever getFeedLocation chose; a missing extra becomes 0.
     		feed_lat = getIntent().getDoubleExtra("feed_lat", 0);
     		feed_lng = getIntent().getDoubleExtra("feed_lng", 0);
     	}
     	// Runs only with a live fix, passing "2" followed by the coordinates as strings, the same
     	// form getFeedLocation uses.
     	if(LocationService.curLat != 0 && LocationService.curLng != 0)
     		new CityLookupTask(this).execute("2", ""+LocationService.curLat, ""+LocationService.curLng);
     // -- Get lat/lng -- End --
     	
	    // Set up the action bar.
	    mViewPager = (ViewPager) findViewById(R.id.pager);
	    // There are three pages and a limit of 2 on each side of the current one, so no tab
	    // fragment is ever dropped while paging.
	    mViewPager.setOffscreenPageLimit(2);
	 
	    actionBar = getSupportActionBar();
	    actionBar.setDisplayShowTitleEnabled(false);
	    actionBar.setIcon(R.drawable.ic_sidemenu_actionbar);
	    actionBar.setHomeButtonEnabled(true);
	    actionBar.setDisplayShowTitleEnabled(true);
	    actionBar.setTitle("Latest");
	    actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
	    
	    TabPagerAdapter tabPagerAdapter = new TabPagerAdapter(FeedActivity.this, mViewPager);
	    
	    RelativeLayout plusContainer = (RelativeLayout) findViewById(R.id.plusContainer);
	    plusImage = (ImageView) findViewById(R.id.plusImage);
	    plusMenu = (RelativeLayout) findViewById(R.id.plusMenu);
	    plusImage.setOnClickListener(new PlusMenuToggleListener(FeedActivity.this));
	    
	    TextView[] plusMenuTextViews = new TextView[5];
		
		plusMenuTextViews[0] = (TextView) findViewById(R.id.sharePriceText);
		plusMenuTextViews[1] = (TextView) findViewById(R.id.shareStoreText);
		plusMenuTextViews[2] = (TextView) findViewById(R.id.shareProductText);
		plusMenuTextViews[3] = (TextView) findViewById(R.id.shareSaleText);
		plusMenuTextViews[4] = (TextView) findViewById(R.id.addAskText);
		
		// Each listener gets its array index: 0 price, 1 store, 2 product, 3 sale, 4 ask.
		for(int i = 0; i < plusMenuTextViews.length; i++)
			plusMenuTextViews[i].setOnClickListener(new PlusMenuItemClickListener(FeedActivity.this, i));
		
		plusContainer.setOnTouchListener(new PlusMenuTouchListener(FeedActivity.this));
		
		// Tried only for a signed-in user; registerGCM also skips it when an id is already stored.
		if(currentUserId > 0)
			registerGCM();
		
	    Bundle explore_args = new Bundle();
	    explore_args.putBoolean("can_show_update", true);
	    // Tabs appear in addTab order. The two FeedFragment tabs differ only in type_feed, 0 for
	    // City Feed and 1 for Subscribed.
	    tabPagerAdapter.addTab(actionBar.newTab().setText("Explore"), CategoryExploreFragment.class, explore_args);
	    
	    Bundle city_feed_args = new Bundle();
	    city_feed_args.putDouble("feed_lat", feed_lat);
	    city_feed_args.putDouble("feed_lng", feed_lng);
	    city_feed_args.putInt("type_feed", 0);
	    tabPagerAdapter.addTab(actionBar.newTab().setText("City Feed"), FeedFragment.class, city_feed_args);
	 
	    Bundle local_feed_args = new Bundle();
	    local_feed_args.putDouble("feed_lat", feed_lat);
	    local_feed_args.putDouble("feed_lng", feed_lng);
	    local_feed_args.putInt("type_feed", 1);
	    tabPagerAdapter.addTab(actionBar.newTab().setText("Subscribed"), FeedFragment.class, local_feed_args);
	 
	    setBehindContentView(R.layout.side_menu);
	    FragmentTransaction t = this.getSupportFragmentManager().beginTransaction();
		SideMenuFragment sideMenuFragment = new SideMenuFragment();
		t.add(R.id.frame, sideMenuFragment);
		t.commit();

		setSlidingActionBarEnabled(true);

	    SlidingMenu sm = getSlidingMenu();
	    sm.setShadowWidthRes(R.dimen.shadow_width);
	    sm.setShadowDrawable(R.drawable.shadow);
	    sm.setBehindOffsetRes(R.dimen.actionbar_home_width);
	    sm.setBehindScrollScale(0.25f);
	    
    }
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// The home icon opens or closes the side menu instead of navigating up.
			toggle();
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
	public void onButtonClicked() {
		toggle();
	}
 
	@Override
	protected void onResume() {
		super.onResume();
		
		// While the feed is open: GPS every 5 minutes (300000 ms), and network and Play Services
		// every minute (60000 ms). These are set before the service is started below.
		LocationService.gpsUpdateTimeInMilliSecs = 5 * 60 * 1000L;
		LocationService.networkUpdateTimeInMilliSecs = 1 * 60 * 1000L;
		GooglePlayLocationService.updateTimeInMilliSecs = 1 * 60 * 1000L;
		
		SharedPreferences sp = getSharedPreferences("UserDetails", Context.MODE_PRIVATE);
		boolean hasLoggedOut = sp.getBoolean("hasLoggedOut", false);
		// A logged-out flag closes the feed without starting any location service.
		if(hasLoggedOut)
			finish();
		else {
			int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
			// The Play Services location service is used when available, and the plain
			// LocationService otherwise.
			if(resultCode == ConnectionResult.SUCCESS)
				startService(new Intent(FeedActivity.this, GooglePlayLocationService.class));
			else
				startService(new Intent(FeedActivity.this, LocationService.class));
		}
	}

	@Override
	public void onStart(){
		super.onStart();
		SharedPreferences sp = getSharedPreferences("UserDetails", Context.MODE_PRIVATE);
		boolean hasLoggedOut = sp.getBoolean("hasLoggedOut", false);
		if(hasLoggedOut)
			finish();
		else {
			// -- APPRATER [Start] --
			SharedPreferences prefs= getSharedPreferences("apprater", Context.MODE_PRIVATE);
			// Launch counting stops for good once "never_rate" is true.
			if (!prefs.getBoolean("never_rate", false)) {
				SharedPreferences.Editor editor = prefs.edit();

				// Increment launch counter
				long launch_count = prefs.getLong("launch_count", 0) + 1;
				editor.putLong("launch_count", launch_count);

				// Get date of first launch
				Long date_firstLaunch = prefs.getLong("date_firstlaunch", 0);
				// 0 means no first-launch time is recorded yet; once written, later launches keep
				// the original timestamp.
				if (date_firstLaunch == 0) {
					date_firstLaunch = System.currentTimeMillis();
					editor.putLong("date_firstlaunch", date_firstLaunch);
				}

				editor.commit();
			}
			// -- APPRATER [End] --
		}
		// Tracking starts even when finish() was requested above.
		EasyTracker.getInstance().activityStart(this);
	}
	
	@Override
	public void onStop(){
		super.onStop();
		EasyTracker.getInstance().activityStop(this);
	}
	
	@Override
	protected void onDestroy() {
		// Observers are removed first, so notifier events stop reaching the activity being
		// destroyed.
		loginObservable.deleteObserver(this);
		notificationObservable.deleteObserver(this);
		super.onDestroy();
		// Back to slow polling: GPS every 40 minutes (2400000 ms), network and Play Services every
		// 20 minutes (1200000 ms). The matching service is then started with these values already
		// set.
		LocationService.gpsUpdateTimeInMilliSecs = 40 * 60 * 1000L;
		LocationService.networkUpdateTimeInMilliSecs = 20 * 60 * 1000L;
		GooglePlayLocationService.updateTimeInMilliSecs = 20 * 60 * 1000L;
		int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
		if(resultCode == ConnectionResult.SUCCESS)
			startService(new Intent(FeedActivity.this, GooglePlayLocationService.class));
		else
			startService(new Intent(FeedActivity.this, LocationService.class));
	}

	public void setTabFragmentA(String tabFragmentA) {
		TabFragmentA = tabFragmentA;
	}

	public String getTabFragmentA() {
		return TabFragmentA;
	}

	public void setTabFragmentB(String tabFragmentB) {
		TabFragmentB = tabFragmentB;
	}

	public String getTabFragmentB() {
		return TabFragmentB;
	}

	public void setTabFragmentC(String tabFragmentC) {
		TabFragmentC = tabFragmentC;
	}

	public String getTabFragmentC() {
		return TabFragmentC;
	}
	
	public static Animation animatePlus ( boolean visible) {
		// visible=true turns from 135 to 0 degrees, and false from 0 to 135. The turn pivots on
		// the view centre and lasts 100 ms.
		Animation animation = new RotateAnimation((visible) ? 135 : 0,
				(!visible) ? 135 : 0,
				Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);

		animation.setStartOffset(0);
		animation.setDuration(100);

		animation.setInterpolator(new DecelerateInterpolator());

		animation.setFillAfter(true); // keep rotation after animation

		return animation;
	}
	
	@Override
	public void onBackPressed() {
		// Back first closes an open plus menu; the default back action runs only when the menu is
		// already hidden.
		if(plusMenu.getVisibility() == View.VISIBLE) {
			plusImage.setAnimation(animatePlus(true));
			plusMenu.setVisibility(View.GONE);
		}
		else
			super.onBackPressed();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Closing the menu on pause means the screen never resumes with it left open.
		if(plusMenu.getVisibility() == View.VISIBLE){
			plusImage.setAnimation(animatePlus(true));
			plusMenu.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void update(Observable observable, Object data) {
		Bundle updates = (Bundle) data;
		// A login flag wins over a notifications flag in the same bundle. A user id of 0 or less
		// is ignored.
		if(updates.getBoolean("login")) {
			if(updates.getInt("user_id") > 0) { 
				currentUserId = updates.getInt("user_id");
				new NotificationCountTask(this).execute("");
				registerGCM();
			}
		}
		else if(updates.getBoolean("notifications")) {
			notificationCount = updates.getInt("notifications_count"); 
			notifyTabsWithNotificationCount();
		}
	}
	
	private void getFeedLocation() {
		feedCity = sp.getString("feed_city", "");
		// Seeding runs whenever the stored feed_lat is 0, whether absent or never set. Guests get
		// type 0 and signed-in users type 1, written before the switch below reads it.
		if(sp.getFloat("feed_lat", 0.0f) == 0 ) {
			Editor spEditor = sp.edit();
			if(currentUserId == 0)
				spEditor.putInt("feed_loc_type", 0);
			else
				spEditor.putInt("feed_loc_type", 1);
			// feed_type marks a feed that follows the live location (type 0).
			spEditor.putBoolean("feed_type", currentUserId == 0);
			spEditor.commit();
		}
		// An absent type reads as 0, the live-location case.
		switch(sp.getInt("feed_loc_type", 0)) {
		case 0:
			if(LocationService.curLat != 0 && LocationService.curLng != 0) {
				// With a live fix the lookup starts and the fix becomes the feed position.
				// Otherwise the stored feed city's coordinates are used with a toast, or only a
				// toast is shown and 0/0 stays.
				new LocationLookupTask(this).execute("2", ""+LocationService.curLat, ""+LocationService.curLng);
				feed_lat = LocationService.curLat;
				feed_lng = LocationService.curLng;
			}
			else if(feedCity != null && feedCity.length() != 0) {
				Toast.makeText(FeedActivity.this, "Unable to get current location. Showing feed for "+feedCity, Toast.LENGTH_LONG).show();
				feed_lat = sp.getFloat("feed_lat", 0.0f);
				feed_lng = sp.getFloat("feed_lng", 0.0f);
			}
			else
				Toast.makeText(FeedActivity.this, "Unable to get current location. Set it from filter on top", Toast.LENGTH_LONG).show();
			break;
		case 1:
		case 2:
			feed_lat = sp.getFloat("feed_lat", 0.0f);
			feed_lng = sp.getFloat("feed_lng", 0.0f);
			// 0 on either axis counts as unset. The home "lat", "lng" and "city" are then copied
			// into the feed keys, so the next launch reads them directly.
			if(feed_lat == 0 || feed_lng == 0) {
				feed_lat = sp.getFloat("lat", 0.0f);
				feed_lng = sp.getFloat("lng", 0.0f);
				feedCity = sp.getString("city", "");
				Editor spEditor = sp.edit();
				spEditor.putFloat("feed_lat", (float)feed_lat);
				spEditor.putFloat("feed_lng", (float)feed_lng);
				spEditor.putString("feed_city", feedCity);
				spEditor.commit();
			}
			break;
		}
	}
	
	private void registerGCM() {
		SharedPreferences gcmPrefs = getSharedPreferences("gcm_notifications", MODE_PRIVATE);
		String registrationId = gcmPrefs.getString("gcm_registration_id", null);
        
        // A null id means registration never finished, and the task receives the user id as a
        // string.
        if(registrationId == null)	// User has logged in, but GCM registration is not done 
			new GcmRegistrationTask(this).execute(new String[]{""+currentUserId});
	}
	
	public void notifyTabsWithNotificationCount() {
		// Each tag lookup may find nothing, for example before a tag is stored or the fragment is
		// attached, so only the fragments found are refreshed. Tags A and B are cast to
		// FeedFragment and tag C to CategoryExploreFragment.
		FeedFragment a = (FeedFragment) getSupportFragmentManager().findFragmentByTag(TabFragmentA);
		if (a != null)
			a.updateNotificationIcon();
		FeedFragment b = (FeedFragment) getSupportFragmentManager().findFragmentByTag(TabFragmentB);
		if (b != null)
			b.updateNotificationIcon();
		CategoryExploreFragment c = (CategoryExploreFragment) getSupportFragmentManager().findFragmentByTag(TabFragmentC);
		if (c != null)
			c.updateNotificationIcon();
	}
 
}
