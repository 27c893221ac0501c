/*
 * Keeps the device's latest position in the static fields curLat and curLng, so other code can
 * read it without binding. Each start seeds a fix from a last-known location, using a
 * fine-accuracy provider when GPS is enabled and the network provider otherwise. It then registers
 * this object for periodic updates. Incoming fixes go through isBetterLocation before dumpLocation
 * stores them, so currentBestLocation and the statics change together. Provider enable and disable
 * callbacks move the registrations between GPS and network, and onDestroy drops them.
 */
package com.zenvomex.mobileapp;

import android.app.Service;
import android.content.Intent;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;
import android.os.IBinder;

public class LocationService extends Service implements LocationListener {
	private LocationManager mgr;
	private String best;
	
	private Location location;
	/**
	 * 120,000 ms; fixes closer together than this are judged on accuracy and provider rather than
	 * age alone.
	 */
	private static final int TWO_MINUTES = 1000 * 60 * 2;
	public static double curLat = 0d;
	public static double curLng = 0d;
	private Location currentBestLocation;
	
	/**
	 * Minimum interval between GPS updates, 1,800,000 ms or thirty minutes; the network interval
	 * below is 60,000 ms.
	 */
	public static long gpsUpdateTimeInMilliSecs = 1000 * 60 * 30;
	public static long networkUpdateTimeInMilliSecs = 1000 * 60 * 1;
	
	/**
	 * Incremented on every onStartCommand, so it counts how often this process has started the
	 * service.
	 */
	public static int count = 0;
	
	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means clients cannot bind; the service is only started.
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		count++;

		mgr = (LocationManager) getSystemService(LOCATION_SERVICE);

		if (mgr.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			Criteria criteria = new Criteria();
			criteria.setAccuracy(Criteria.ACCURACY_FINE);
			// With enabledOnly set to true, the result is an enabled provider meeting fine
			// accuracy, which need not be "gps".
			best = mgr.getBestProvider(criteria, true);
			
			location = mgr.getLastKnownLocation(best);
			
			if (location == null) {
				// The single update arrives later through onLocationChanged; the next line only
				// reads GPS's cached fix.
				mgr.requestSingleUpdate(criteria, this, null);
				location = mgr.getLastKnownLocation("gps");
			}
			if (location != null) {
				dumpLocation(location);
			} else {
				best = LocationManager.NETWORK_PROVIDER;
				
				location = mgr.getLastKnownLocation(best);
				if (location != null)
					dumpLocation(location);
			}
			// Both providers report to this same listener: GPS at most every thirty minutes and
			// only after 50 m of movement, network every minute with no distance filter.
			mgr.requestLocationUpdates(LocationManager.GPS_PROVIDER,
					gpsUpdateTimeInMilliSecs, 50, this);
			mgr.requestLocationUpdates(LocationManager.NETWORK_PROVIDER,
					networkUpdateTimeInMilliSecs, 0, this);
		} else {
			
			best = LocationManager.NETWORK_PROVIDER;
			
			location = mgr.getLastKnownLocation(best);
			
			if (location != null) {
				dumpLocation(location);
			}
			Criteria criteria = new Criteria();
			criteria.setAccuracy(Criteria.ACCURACY_COARSE);
			
			mgr.requestLocationUpdates(best, networkUpdateTimeInMilliSecs,
					0, this);

		}
		// START_STICKY has the system restart the service after it is killed, possibly with a null
		// intent, which is safe here because the intent is not read.
		return Service.START_STICKY;
	}

	private void dumpLocation(Location l) {
		currentBestLocation = l;
		curLat = l.getLatitude();
		curLng = l.getLongitude();
		
	}

	@Override
	public void onLocationChanged(Location l) {
		// The first fix is always taken, because currentBestLocation starts as null.
		if(isBetterLocation(l, currentBestLocation))
			dumpLocation(l);
	}

	@Override
	public void onProviderDisabled(String provider) {
		// removeUpdates clears every registration of this listener, both providers, when the
		// disabled provider is the current one; the branch below then registers the other provider
		// again.
		if( best!=null && ((provider.equalsIgnoreCase(LocationManager.GPS_PROVIDER) && best.equals(LocationManager.GPS_PROVIDER)) || (provider.equalsIgnoreCase(LocationManager.NETWORK_PROVIDER) && best.equals(LocationManager.NETWORK_PROVIDER))) && mgr!=null) 
			mgr.removeUpdates(this); 
		if(provider.equals(LocationManager.NETWORK_PROVIDER)) {
			best=LocationManager.GPS_PROVIDER;
			mgr.requestLocationUpdates(LocationManager.GPS_PROVIDER, gpsUpdateTimeInMilliSecs, 0, this);
		}else if(provider.equals(LocationManager.GPS_PROVIDER)) {
			best=LocationManager.NETWORK_PROVIDER;
			mgr.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, networkUpdateTimeInMilliSecs, 0, this);
		}
	}

	@Override
	public void onProviderEnabled(String provider) {
	// The cached fix of the newly enabled provider is stored without going through
	// isBetterLocation.
	location=	mgr.getLastKnownLocation(provider);
		if(location!=null)
		dumpLocation(location);
		if(provider.equals(LocationManager.NETWORK_PROVIDER)) {
			mgr.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, networkUpdateTimeInMilliSecs, 0, this);
		}else if(provider.equals(LocationManager.GPS_PROVIDER)) {
			mgr.requestLocationUpdates(LocationManager.GPS_PROVIDER, gpsUpdateTimeInMilliSecs, 0, this);
		}
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		// Losing GPS service removes updates for the listener as a whole, so the network
		// registration is made again.
		if(provider.equals(LocationManager.GPS_PROVIDER) && status==LocationProvider.OUT_OF_SERVICE && mgr!=null) {
			mgr.removeUpdates(this);
			mgr.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, networkUpdateTimeInMilliSecs, 0, this);
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if(mgr!=null)
			mgr.removeUpdates(this);
	}
	
	// Any fix is better than none; otherwise compare age, accuracy and provider.
	protected boolean isBetterLocation(Location location,
			Location currentBestLocation) {
		if (currentBestLocation == null) {
			return true;
		}
			
		// For example, a new fix 180,000 ms after the stored one exceeds TWO_MINUTES and is
		// accepted whatever its accuracy.
		long timeDelta = location.getTime() - currentBestLocation.getTime();
		boolean isSignificantlyNewer = timeDelta > TWO_MINUTES;
		boolean isSignificantlyOlder = timeDelta < -TWO_MINUTES;
		boolean isNewer = timeDelta > 0;

		if (isSignificantlyNewer) {
			return true;
		} else if (isSignificantlyOlder) {
			return false;
		}
		
		// Accuracy is a radius in metres, so smaller is better; the int cast drops fractions, so a
		// new 30.6 m against an old 30.0 m gives 0 and counts as equal.
		int accuracyDelta = (int) (location.getAccuracy() - currentBestLocation
				.getAccuracy());

		boolean isLessAccurate = accuracyDelta > 0;
		boolean isMoreAccurate = accuracyDelta < 0;
		boolean isSignificantlyLessAccurate = accuracyDelta > 200;

		boolean isFromSameProvider = isSameProvider(
				location.getProvider(), currentBestLocation.getProvider());

		// For example, a fix 30 s newer with accuracy 120 m against 20 m gives a delta of 100: it
		// is accepted only from the same provider, and a delta of 230 is rejected.
		if (isMoreAccurate) {
			return true;

		} else if (isNewer && !isLessAccurate) {
			return true;
		} else if (isNewer && !isSignificantlyLessAccurate
				&& isFromSameProvider) {
			return true;
		}
		
		return false;
	}

	/**
	 * Null-safe comparison: two null provider names count as the same.
	 */
	private boolean isSameProvider(String provider1, String provider2) {
		if (provider1 == null) {
			return provider2 == null;
		}
		return provider1.equals(provider2);

	}
}
