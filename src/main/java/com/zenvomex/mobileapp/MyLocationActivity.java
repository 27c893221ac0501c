/*
 * Picks a latitude and longitude for the user and forwards them to one of several screens, chosen
 * by which extra the launching intent carries, then finishes itself. Home coordinates saved in the
 * "UserDetails" preferences are read first and serve as the fallback. They are used when no
 * enabled location provider exists or the chosen provider has no last-known fix. Otherwise the
 * last-known fix is copied into the public static fields here and into LocationService, and that
 * fix is what gets forwarded. Between onResume and onPause the activity is registered for location
 * updates that keep those static fields current, and onStart and onStop report the screen to
 * analytics.
 */
package com.zenvomex.mobileapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;

import com.google.analytics.tracking.android.EasyTracker;
import com.zenvomex.mobileapp.maps.ViewOnMapActivity;
import com.zenvomex.mobileapp.shareonlineprice.ShareOnlinePriceActivity;

import java.util.List;

public class MyLocationActivity extends Activity implements LocationListener {

    /**
     * System location manager, fetched in onCreate; onPause and onResume use it to unregister and
     * register this listener.
     */
    private LocationManager mgr;
    /**
     * Name of the provider picked in onCreate, or null when none is enabled; onResume only
     * requests updates when it is non-null.
     */
    private String best;

    /**
     * Saved home coordinates, used as the fallback when no current fix is available; both are 0 if
     * the preferences lack them or cannot be read.
     */
    double homeLat;
    double homeLng;
    /**
     * Latest known position, static so other classes can read it without a reference to this
     * activity; it is written only by dumpLocation.
     */
    public static double myLocationLatitude, myLocationLongitude;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            // Stored as floats, so the values widen to double here, and a missing key yields 0. If
            // the key holds another type, getFloat throws and the catch resets both values to 0.
            homeLat = getSharedPreferences("UserDetails", Context.MODE_PRIVATE).getFloat("lat", 0);
            homeLng = getSharedPreferences("UserDetails", Context.MODE_PRIVATE).getFloat("lng", 0);
        } catch (Exception e) {
            homeLat = 0;
            homeLng = 0;
        }

        String latLng = homeLat + "-";
        latLng += homeLng + "-";

        // Must be set before dumpProviders and getBestProvider, which both go through it.
        mgr = (LocationManager) getSystemService(LOCATION_SERVICE);

        dumpProviders();

        Criteria crit = new Criteria();

        // An empty Criteria accepts any provider, and enabledOnly=true makes this return null when
        // no provider is currently enabled. That null selects the home-coordinate branch below.
        best = mgr.getBestProvider(crit, true);

        // No usable provider: forward the saved home coordinates. Extras are tested in a fixed
        // order and only the first match is used. If none of the listed extras is present, no
        // screen is started and the activity stays open.
        if (best == null) {
            if (getIntent().hasExtra("activity")) {
                Intent i = new Intent(this, ImageAndLocationActivity.class);
                i.putExtra("user_lat", homeLat);
                i.putExtra("user_lng", homeLng);
                // Passes the caller's "finish" flag through unchanged, defaulting to false.
                i.putExtra("finish", getIntent().getBooleanExtra("finish", false));
                startActivity(i);
                finish();
            } else if (getIntent().hasExtra("feed")) {
                Intent i = new Intent(this, FeedActivity.class);
                i.putExtra("feed_lat", homeLat);
                i.putExtra("feed_lng", homeLng);
                // "current"=false tells the feed that these are the saved home coordinates rather
                // than a live fix.
                i.putExtra("current", false);
                startActivity(i);
                finish();
            } else if (getIntent().hasExtra("store_name")) {
                Intent i = new Intent(this, ViewOnMapActivity.class);
                i.putExtra("user_lat", homeLat);
                i.putExtra("user_lng", homeLng);
                i.putExtra("store_name", getIntent().getExtras().getString("store_name"));
                i.putExtra("store_address", getIntent().getExtras().getString("store_address"));
                i.putExtra("store_lat", getIntent().getExtras().getDouble("store_lat"));
                i.putExtra("store_lng", getIntent().getExtras().getDouble("store_lng"));
                startActivity(i);
                finish();
            } else if (getIntent().hasExtra("share_online_price")) {
                Intent i = new Intent(this, ShareOnlinePriceActivity.class);
                i.putExtra("user_lat", homeLat);
                i.putExtra("user_lng", homeLng);
                startActivity(i);
                finish();
            } else if (getIntent().hasExtra("user_profile")) {
                Intent i = new Intent(this, UserProfileActivity.class);
                // The profile screen gets 0.0 for both coordinates here rather than the home
                // coordinates that the other targets receive.
                i.putExtra("user_lat", 0.0);
                i.putExtra("user_lng", 0.0);
                i.putExtra("user_id", getIntent().getIntExtra("user_id", 0));
                startActivity(i);
                finish();
            } else if (getIntent().hasExtra("iwant")) {
                Intent i = new Intent(this, QuickIWantActivity.class);
                i.putExtra("user_lat", homeLat);
                i.putExtra("user_lng", homeLng);
                i.putExtra("product_id", getIntent().getIntExtra("product_id", 0));
                i.putExtra("product_name", getIntent().getStringExtra("product_name"));
                i.putExtra("product_price", getIntent().getStringExtra("product_price"));
                startActivity(i);
                finish();
            } else if (getIntent().hasExtra("sale_name")) {
                // Sale extras are renamed to the store_* keys that ViewOnMapActivity reads, and
                // the type id and url are added on top.
                Intent i = new Intent(this, ViewOnMapActivity.class);
                i.putExtra("user_lat", homeLat);
                i.putExtra("user_lng", homeLng);
                i.putExtra("store_name", getIntent().getExtras().getString("sale_name"));
                i.putExtra("store_address", getIntent().getExtras().getString("sale_address"));
                i.putExtra("store_city", getIntent().getExtras().getString("sale_city"));
                i.putExtra("store_lat", getIntent().getExtras().getDouble("sale_lat"));
                i.putExtra("store_lng", getIntent().getExtras().getDouble("sale_lng"));
                i.putExtra("location_type_id", getIntent().getExtras().getInt("location_type_id"));
                i.putExtra("url", getIntent().getExtras().getString("url"));
                startActivity(i);
                finish();
            }
        } else {
            // A provider exists but may have no cached fix yet, for example right after it was
            // enabled; null then falls back to home coordinates exactly as above.
            Location loc = mgr.getLastKnownLocation(best);
            if (loc == null) {
                if (getIntent().hasExtra("activity")) {
                    Intent i = new Intent(this, ImageAndLocationActivity.class);
                    i.putExtra("user_lat", homeLat);
                    i.putExtra("user_lng", homeLng);
                    i.putExtra("finish", getIntent().getBooleanExtra("finish", false));
                    startActivity(i);
                    finish();
                } else if (getIntent().hasExtra("feed")) {
                    Intent i = new Intent(this, FeedActivity.class);
                    i.putExtra("feed_lat", homeLat);
                    i.putExtra("feed_lng", homeLng);
                    i.putExtra("current", false);
                    startActivity(i);
                    finish();
                } else if (getIntent().hasExtra("store_name")) {
                    Intent i = new Intent(this, ViewOnMapActivity.class);
                    i.putExtra("user_lat", homeLat);
                    i.putExtra("user_lng", homeLng);
                    i.putExtra("store_name", getIntent().getExtras().getString("store_name"));
                    i.putExtra("store_address", getIntent().getExtras().getString("store_address"));
                    i.putExtra("store_lat", getIntent().getExtras().getDouble("store_lat"));
                    i.putExtra("store_lng", getIntent().getExtras().getDouble("store_lng"));
                    startActivity(i);
                    finish();
                } else if (getIntent().hasExtra("share_online_price")) {
                    Intent i = new Intent(this, ShareOnlinePriceActivity.class);
                    i.putExtra("user_lat", homeLat);
                    i.putExtra("user_lng", homeLng);
                    startActivity(i);
                    finish();
                } else if (getIntent().hasExtra("user_profile")) {
                    Intent i = new Intent(this, UserProfileActivity.class);
                    i.putExtra("user_lat", 0.0);
                    i.putExtra("user_lng", 0.0);
                    i.putExtra("user_id", getIntent().getIntExtra("user_id", 0));
                    startActivity(i);
                    finish();
                } else if (getIntent().hasExtra("iwant")) {
                    Intent i = new Intent(this, QuickIWantActivity.class);
                    i.putExtra("user_lat", homeLat);
                    i.putExtra("user_lng", homeLng);
                    i.putExtra("product_id", getIntent().getIntExtra("product_id", 0));
                    i.putExtra("product_name", getIntent().getStringExtra("product_name"));
                    i.putExtra("product_price", getIntent().getStringExtra("product_price"));
                    startActivity(i);
                    finish();
                } else if (getIntent().hasExtra("sale_name")) {
                    Intent i = new Intent(this, ViewOnMapActivity.class);
                    i.putExtra("user_lat", homeLat);
                    i.putExtra("user_lng", homeLng);
                    i.putExtra("store_name", getIntent().getExtras().getString("sale_name"));
                    i.putExtra("store_address", getIntent().getExtras().getString("sale_address"));
                    i.putExtra("store_lat", getIntent().getExtras().getDouble("sale_lat"));
                    i.putExtra("store_lng", getIntent().getExtras().getDouble("sale_lng"));
                    i.putExtra("location_type_id", getIntent().getExtras().getInt("location_type_id"));
                    i.putExtra("url", getIntent().getExtras().getString("url"));
                    startActivity(i);
                    finish();
                }
            } else {

                // Fills the static fields, so every branch below forwards the live fix instead of
                // the home coordinates.
                dumpLocation(loc);

                // In this branch "feed" is tested before "activity", the reverse of the fallback
                // branches. An intent carrying both extras therefore goes to a different screen
                // depending on whether a fix exists.
                if (getIntent().hasExtra("feed")) {
                    Intent i = new Intent(this, FeedActivity.class);
                    i.putExtra("feed_lat", myLocationLatitude);
                    i.putExtra("feed_lng", myLocationLongitude);
                    // "current"=true marks the coordinates as a live fix.
                    i.putExtra("current", true);
                    startActivity(i);
                    finish();
                } else if (getIntent().hasExtra("activity")) {
                    Intent i = new Intent(this, ImageAndLocationActivity.class);
                    i.putExtra("user_lat", myLocationLatitude);
                    i.putExtra("user_lng", myLocationLongitude);
                    i.putExtra("finish", getIntent().getBooleanExtra("finish", false));
                    startActivity(i);
                    finish();
                } else if (getIntent().hasExtra("store_name")) {
                    Intent i = new Intent(this, ViewOnMapActivity.class);
                    i.putExtra("user_lat", myLocationLatitude);
                    i.putExtra("user_lng", myLocationLongitude);
                    i.putExtra("store_name", getIntent().getExtras().getString("store_name"));
                    i.putExtra("store_address", getIntent().getExtras().getString("store_address"));
                    i.putExtra("store_lat", getIntent().getExtras().getDouble("store_lat"));
                    i.putExtra("store_lng", getIntent().getExtras().getDouble("store_lng"));
                    startActivity(i);
                    finish();
                } else if (getIntent().hasExtra("share_online_price")) {
                    Intent i = new Intent(this, ShareOnlinePriceActivity.class);
                    i.putExtra("user_lat", myLocationLatitude);
                    i.putExtra("user_lng", myLocationLongitude);
                    startActivity(i);
                    finish();
                } else if (getIntent().hasExtra("user_profile")) {
                    Intent i = new Intent(this, UserProfileActivity.class);
                    // Unlike both fallback branches, the profile screen receives the real fix
                    // here.
                    i.putExtra("user_lat", myLocationLatitude);
                    i.putExtra("user_lng", myLocationLongitude);
                    i.putExtra("user_id", getIntent().getIntExtra("user_id", 0));
                    startActivity(i);
                    finish();
                } else if (getIntent().hasExtra("iwant")) {
                    Intent i = new Intent(this, QuickIWantActivity.class);
                    i.putExtra("user_lat", myLocationLatitude);
                    i.putExtra("user_lng", myLocationLongitude);
                    i.putExtra("product_id", getIntent().getIntExtra("product_id", 0));
                    i.putExtra("product_name", getIntent().getStringExtra("product_name"));
                    i.putExtra("product_price", getIntent().getStringExtra("product_price"));
                    startActivity(i);
                    finish();
                } else if (getIntent().hasExtra("sale_name")) {
                    Intent i = new Intent(this, ViewOnMapActivity.class);
                    i.putExtra("user_lat", myLocationLatitude);
                    i.putExtra("user_lng", myLocationLongitude);
                    i.putExtra("store_name", getIntent().getExtras().getString("sale_name"));
                    i.putExtra("store_address", getIntent().getExtras().getString("sale_address"));
                    i.putExtra("store_lat", getIntent().getExtras().getDouble("sale_lat"));
                    i.putExtra("store_lng", getIntent().getExtras().getDouble("sale_lng"));
                    i.putExtra("location_type_id", getIntent().getExtras().getInt("location_type_id"));
                    i.putExtra("url", getIntent().getExtras().getString("url"));
                    startActivity(i);
                    finish();
                }
            }
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        dumpLocation(location);
    }

    @Override
    public void onProviderDisabled(String provider) {
        // required for interface, not used
    }

    @Override
    public void onProviderEnabled(String provider) {
        // required for interface, not used
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        // required for interface, not used
    }

    /**
     * Stops updates whenever the activity leaves the foreground, so the listener is not kept
     * registered while paused.
     */
    protected void onPause() {
        super.onPause();
        mgr.removeUpdates(this);
    }

    protected void onResume() {
        super.onResume();

        // Read on every resume so that a logout done elsewhere is noticed when the user returns to
        // this screen.
        boolean hasLoggedOut = getSharedPreferences("UserDetails", Context.MODE_PRIVATE).getBoolean("hasLoggedOut",
                false);

        // Closes only when the user has logged out and the caller explicitly passed toLogin=false;
        // a missing extra defaults to true and keeps the activity open.
        if (hasLoggedOut && !getIntent().getBooleanExtra("toLogin", true))
            finish();

        if (mgr != null && best != null) {
            // Minimum interval 15000 ms and minimum distance 10 m between updates, both delivered
            // to onLocationChanged. The null checks cover the case where onCreate found no enabled
            // provider.
            mgr.requestLocationUpdates(best, 15000, 10, this);
        }
    }

    /**
     * A null location resets the static fields to 0,0 but leaves LocationService untouched. A real
     * fix updates both places, so LocationService.curLat/curLng always hold the last non-null fix.
     */
    private void dumpLocation(Location loc) {
        if (loc == null) {
            myLocationLatitude = 0;
            myLocationLongitude = 0;
        } else {
            myLocationLatitude = loc.getLatitude();
            myLocationLongitude = loc.getLongitude();

            LocationService.curLat = myLocationLatitude;
            LocationService.curLng = myLocationLongitude;
        }
    }

    private void dumpProviders() {
        // Includes disabled providers, since getAllProviders does not filter by enabled state.
        List<String> providers = mgr.getAllProviders();

        for (String provider : providers) {
            dumpProviders(provider);
        }
    }

    private void dumpProviders(String provider) {
        StringBuilder buf = new StringBuilder();
        // Looks up each provider's descriptor by name and appends it to a local buffer.
        LocationProvider info = mgr.getProvider(provider);

        buf.append("name: ").append(info.getName());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Request code 0 with RESULT_OK relays the child's result intent, including its
        // "lat"/"lng" extras, back as this activity's own result.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {

            double myLat = data.getDoubleExtra("lat", 0);
            double myLng = data.getDoubleExtra("lng", 0);

            setResult(RESULT_OK, data);
        }

        // Runs for every result, including cancellations and other request codes.
        finish();

    }

    @Override
    public void onStart() {
        super.onStart();

        // Start tracking this activity.
        EasyTracker.getInstance().activityStart(this);

    }

    @Override
    public void onStop() {
        super.onStop();

        // Stop tracking this activity.
        EasyTracker.getInstance().activityStop(this);
    }
}
