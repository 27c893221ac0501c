/*
 * Stand-in for Google Analytics v2's EasyTracker (com.google.analytics.tracking.android.EasyTracker),
 * which cannot be had here. Written from the app's callers: they only mark an activity's start and
 * stop. Nothing is sent anywhere; the calls return without doing anything.
 */
package com.google.analytics.tracking.android;

import android.app.Activity;

public class EasyTracker {

	private static final EasyTracker INSTANCE = new EasyTracker();

	private EasyTracker() {
	}

	public static EasyTracker getInstance() {
		return INSTANCE;
	}

	/** Called from an activity's onStart. */
	public void activityStart(Activity activity) {
	}

	/** Called from an activity's onStop. */
	public void activityStop(Activity activity) {
	}
}
