/*
 * A started service that keeps the static LocationService.curLat and curLng set from location
 * callbacks. onStartCommand either reuses the current client and asks it again for updates, or
 * builds a new client. It passes this service as all three listeners. onConnected records the last
 * known position and then asks for updates, and onLocationChanged copies each non-null fix.
 */
package com.zenvomex.mobileapp;

import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.IBinder;

import com.google.android.gms.common.a;
import com.google.android.gms.location.LocationRequest;

public class GooglePlayLocationService extends Service implements com.google.android.gms.common.c,	com.google.android.gms.common.d,com.google.android.gms.location.d {


	private LocationRequest locationrequest;
	private com.google.android.gms.location.c locationclient;
	
	/**
	 * 1000 * 60 = 60000 ms, the value passed in both places a request is built.
	 */
	public static  long updateTimeInMilliSecs = 1000 * 60; 
	

	@Override
	public IBinder onBind(Intent intent) {
		// Binding returns null; the service runs only through onStartCommand.
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		
		if(locationclient != null && locationclient.a.e())
		{
			
			locationclient.a.a(this);
			
			locationrequest = LocationRequest.a();
			locationrequest.a(updateTimeInMilliSecs);
			locationclient.a(locationrequest, this);
		}
		else
		{
			if (locationclient != null) {
				locationclient.a.g();
			}
			locationclient = new com.google.android.gms.location.c(this, this, this);
			locationclient.a.d();
		}
		
		// START_STICKY lets the system restart the service after killing it.
		return START_STICKY;
	}

	@Override
	public void onDestroy() { 
		super.onDestroy();
		if (locationclient != null) {
			
			locationclient.a.g();
		}
	}

	@Override
	public void onConnected(Bundle connectionHint) {
		try {
			// A null location leaves the previous coordinates unchanged. If anything here throws,
			// the exception is caught and no request is made.
			Location curlocation = locationclient.a.c();
			if(curlocation != null)
			{
				LocationService.curLat = curlocation.getLatitude();
				LocationService.curLng = curlocation.getLongitude();
			}
			

			locationrequest = LocationRequest.a();
			locationrequest.a(updateTimeInMilliSecs); 
			locationclient.a(locationrequest, this);		

		} catch (Exception ex) {
			
		}
	}


	@Override
	public void onDisconnected() {	
		
	}

	@Override
	public void onConnectionFailed(a result) {
	
		
	}

	@Override
	public void onLocationChanged(Location location) {
		// Null updates are ignored, so the last good fix is kept.
		if(location != null)
		{
			LocationService.curLat = location.getLatitude();
			LocationService.curLng = location.getLongitude();
		}
	}

}
