/*
 * Stand-in for Google Play services' location listener under the shrunk name
 * com.google.android.gms.location.d, which cannot be had here. Method name as the app's
 * implementation (GooglePlayLocationService) overrides it.
 */
package com.google.android.gms.location;

import android.location.Location;

public interface d {

	void onLocationChanged(Location location);
}
