/*
 * Stand-in for Google Play services' connection callbacks under the shrunk name
 * com.google.android.gms.common.c, which cannot be had here. Method names as the app's
 * implementation (GooglePlayLocationService) overrides them.
 */
package com.google.android.gms.common;

import android.os.Bundle;

public interface c {

	void onConnected(Bundle connectionHint);

	void onDisconnected();
}
