/*
 * Decides what the app shows on launch and routes the user onward. onCreate checks for an active
 * network and NetworkChecker.isEnabled. It then either shows the tour without buttons and starts a
 * session task, shows a connection error screen with a retry button, or shows the full tour with
 * get-started, login and skip handlers. The activity observes a shared login notifier from
 * onCreate until onDestroy and finishes when a successful login is published. onResume sets
 * location update intervals and starts a location service, and openFeed later chooses between a
 * location picker and the feed based on the coordinates that service holds.
 */
package com.zenvomex.mobileapp;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.google.android.gms.common.ConnectionResult;
import com.zenvomex.mobileapp.network.NetworkChecker;
import com.zenvomex.mobileapp.tour.IconPageIndicator;
import com.zenvomex.mobileapp.tour.TourPagerAdapter;

import java.util.Observable;
import java.util.Observer;

public class SplashActivity extends SherlockFragmentActivity implements Observer {
    public static final String GCM_NOTIF_PREF = "gcm_notifications";
    public static final String USER_PREFS = "UserDetails";
    public static final String GCM_REG_ID = "gcm_registration_id";
    public static final int LOCATION_PROVIDER_SETTINGS = 7;
    /**
     * Static and shared across the app; this class declares it but never assigns it.
     */
    public static SharedPreferences user_details;
    public static String baseUrl = "http://www.shopapp.example/";
    ConnectivityManager CM;
    NetworkInfo netInfo;
    private LoginNotifier sessionObservable;
    TourPagerAdapter mAdapter;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        sessionObservable = SharedSingletons.getFollowStore();
        // Registered here and removed in onDestroy, so the shared notifier does not keep calling a
        // destroyed activity.
        sessionObservable.addObserver(this);
        CM = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        netInfo = CM.getActiveNetworkInfo();
        boolean result = false;
        // With no active network getActiveNetworkInfo returns null, which makes result false
        // instead of throwing.
        result = netInfo != null && netInfo.isConnectedOrConnecting();
        // Three outcomes: enabled and connected gives the button-less tour plus a session task;
        // enabled but offline gives the retry screen; not enabled gives the full first-run tour
        // whatever the connection state.
        if (NetworkChecker.isEnabled(this) && result) {
            setSplashScreen(false);
            createSession();
        } else if (NetworkChecker.isEnabled(this) && !result) {
            setContentView(R.layout.connection_error);
            Button button = (Button) findViewById(R.id.tryButton_connectionError);
            final ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressBar_connectionError);
            final TextView textView = (TextView) findViewById(R.id.text_connectionError);
            button.setOnClickListener(new RetryClickListener(this, textView, progressBar));
        } else {
            setSplashScreen(true);
        }
    }
    
    @Override
    public void onStart() {
        super.onStart();
        com.google.analytics.tracking.android.EasyTracker.getInstance().activityStart(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        com.google.analytics.tracking.android.EasyTracker.getInstance().activityStop(this);
    }

    @Override
    protected void onDestroy() {
        if (sessionObservable != null) {
            sessionObservable.deleteObserver(this);
        }
        super.onDestroy();
    }

    public static boolean isLocationServiceRunning(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for every running service, and the match is on the fully
        // qualified LocationService class name.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (LocationService.class.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case android.R.id.home:
                this.finish();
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


    /**
     * This method finds if GPS / network location of the phone is on
     * 
     * @param context
     * @return yes/no as true/false - if either network or GPS is enabled
     */
    public static boolean areLocationProvidersEnabled(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

        // getting GPS status
        boolean isGPSEnabled = false;

        // Any exception from the provider query is swallowed and leaves the provider counted as
        // disabled.
        try {
            isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception e) {

        }

        // getting network status
        boolean isNetworkEnabled = false;

        try {
        isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        }catch(Exception e){
        
        }
        
        // True when at least one provider is on, for example GPS off and network on gives true.
        return (isGPSEnabled || isNetworkEnabled);
    }
    
    public static boolean isGPSProviderEnabled(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

        // getting GPS status
        boolean isGPSEnabled = false;

        try {
            isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception e) {

        }
        return isGPSEnabled;
    }
    
    public static boolean isNetworkProviderEnabled(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

        // getting network status
        boolean isNetworkEnabled = false;

        try {
        isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        }catch(Exception e){
        
        }
        return isNetworkEnabled;
    }
    
    @Override
    protected void onResume() {
        super.onResume();

        // Set on every resume before a service starts: 5 * 60 * 1000 = 300000 ms for GPS, and
        // 60000 ms for the network and Play services providers.
        LocationService.gpsUpdateTimeInMilliSecs = 5 * 60 * 1000;
        LocationService.networkUpdateTimeInMilliSecs = 1 * 60 * 1000;
        GooglePlayLocationService.updateTimeInMilliSecs = 1 * 60 * 1000;
        
        // The Play services location service is used only when availability returns SUCCESS; any
        // other result falls back to LocationService.
        if (com.google.android.gms.common.GooglePlayServicesUtil.isGooglePlayServicesAvailable(this) == ConnectionResult.SUCCESS) {
        	startService(new Intent(this, GooglePlayLocationService.class));
	    } else {
	    	startService(new Intent(this, LocationService.class));
	    }
    }


    final void createSession() {
        // The activity is passed twice, once as context and once as the task's second argument.
        new SplashLoginTask(this, this).execute("");
    }

    
    final void openFeed() {
    	
    	// A coordinate exactly equal to 0.0 counts as unknown. For example, lat 12.9 with lng 0.0
    	// still opens MyLocationActivity with "feed" set to "yes". Both branches call finish, so
    	// the splash screen is not left on the back stack.
    	if(!(LocationService.curLat != 0.0d && LocationService.curLng != 0.0d)){
    		Intent myLocation = new Intent(this, MyLocationActivity.class);
    		myLocation.putExtra("feed", "yes");
    		startActivity(myLocation);
    		finish();
    	} 
    	else {
            Intent getFeedIntent = new Intent(this, FeedActivity.class);
            startActivity(getFeedIntent);
            finish();
    	}
    }
    
    private void setSplashScreen(boolean isFirstRun){
    	setContentView(R.layout.splash);
    	
    	ViewPager pager = (ViewPager) findViewById(R.id.pager);
        IconPageIndicator indicator = (IconPageIndicator) findViewById(R.id.indicator);
        TextView skipTextView = (TextView) findViewById(R.id.skipTV);
        mAdapter = null;
        // When the device is online and NetworkChecker is enabled, the tour uses the byte 0
        // adapter variant. The footer and skip link are hidden and no click handlers are attached,
        // because createSession drives navigation.
        if (!isFirstRun) {
            mAdapter = new TourPagerAdapter(getSupportFragmentManager(), (byte) 0);
            RelativeLayout footer = (RelativeLayout) findViewById(R.id.rl);
            footer.setVisibility(View.GONE);
            skipTextView.setVisibility(View.GONE);
        } else {
        	TextView getStartedButton = (TextView) findViewById(R.id.getStartedButton);
        	TextView quickLoginButton = (TextView) findViewById(R.id.loginTV);
            mAdapter = new TourPagerAdapter(getSupportFragmentManager());
            // The first-run tour wires the buttons and page listener to this activity; the page
            // listener also receives both buttons.
            getStartedButton.setOnClickListener(new SkipToLastPageClickListener(this, indicator));
            quickLoginButton.setOnClickListener(new LoginClickListener2(this));
            skipTextView.setOnClickListener(new NetworkCheckClickListener(this));
            indicator.setOnPageChangeListener(new PageChangeListener(this, getStartedButton, quickLoginButton));
        }
        // The adapter is set on the pager before the indicator is bound to it, so the indicator
        // has pages to show.
        pager.setAdapter(mAdapter);
        indicator.setViewPager(pager);
    }

    @Override
    public void update(Observable observable, Object data) {
        Bundle bundle = (Bundle) data;
        // Missing keys read as false and 0, so only a bundle with login true and a positive
        // user_id closes the splash screen.
        boolean logged = bundle.getBoolean("login");
        int userId = bundle.getInt("user_id");
        if (logged && userId > 0)
            finish();
    }

}
