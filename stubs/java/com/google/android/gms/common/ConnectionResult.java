/*
 * Stand-in for Google Play services' com.google.android.gms.common.ConnectionResult, which cannot be
 * had here. Only the result codes that GooglePlayServicesUtil (stand-in) answers with.
 */
package com.google.android.gms.common;

public class ConnectionResult {

	/** Play services are installed and usable. */
	public static final int SUCCESS = 0;

	/** Play services are not installed on the device. */
	public static final int SERVICE_MISSING = 1;
}
