/*
 * Stand-in for Google Play services' com.google.android.gms.location.LocationRequest (create and
 * set interval, under the shrunk method names the app calls), which cannot be had here.
 * LocationRequest.a() makes a request; a(long) sets its update interval in milliseconds.
 */
package com.google.android.gms.location;

public final class LocationRequest {

	long interval;

	private LocationRequest() {
	}

	/** Creates a request. */
	public static LocationRequest a() {
		return new LocationRequest();
	}

	/** Sets the update interval in milliseconds. */
	public LocationRequest a(long millis) {
		interval = millis;
		return this;
	}
}
