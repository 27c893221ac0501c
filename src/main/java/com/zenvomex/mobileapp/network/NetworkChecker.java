package com.zenvomex.mobileapp.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * isEnabled tells whether a login is saved, so there is a session to restore with the network.
 * isOnline tells whether a network connection is active or being made.
 */
public final class NetworkChecker {

	private NetworkChecker() {
	}

	public static boolean isEnabled(Context context) {
		return context.getSharedPreferences("UserDetails", Context.MODE_PRIVATE).getBoolean("hasLoggedIn", false);
	}

	public static boolean isOnline(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		return netInfo != null && netInfo.isConnectedOrConnecting();
	}
}
