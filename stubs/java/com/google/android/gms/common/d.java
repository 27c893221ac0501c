/*
 * Stand-in for Google Play services' connection-failed listener under the shrunk name
 * com.google.android.gms.common.d, which cannot be had here. Method name as the app's
 * implementation (GooglePlayLocationService) overrides it.
 */
package com.google.android.gms.common;

public interface d {

	void onConnectionFailed(a result);
}
