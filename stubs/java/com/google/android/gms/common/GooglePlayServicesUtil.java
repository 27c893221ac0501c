/*
 * Stand-in for Google Play services' com.google.android.gms.common.GooglePlayServicesUtil, which
 * cannot be had here. isGooglePlayServicesAvailable answers as the check does on a device as far as
 * the app needs it: SUCCESS when the package com.google.android.gms is installed (asked of the
 * PackageManager), otherwise SERVICE_MISSING. Under Robolectric nothing installs that package, so
 * the app takes its LocationService branch; a test takes the other branch by installing a package
 * of that name in Robolectric's package manager.
 */
package com.google.android.gms.common;

import android.content.Context;
import android.content.pm.PackageManager;

public class GooglePlayServicesUtil {

	static final String GMS_PACKAGE = "com.google.android.gms";

	private GooglePlayServicesUtil() {
	}

	public static int isGooglePlayServicesAvailable(Context context) {
		try {
			context.getPackageManager().getPackageInfo(GMS_PACKAGE, 0);
			return ConnectionResult.SUCCESS;
		} catch (PackageManager.NameNotFoundException e) {
			return ConnectionResult.SERVICE_MISSING;
		}
	}
}
