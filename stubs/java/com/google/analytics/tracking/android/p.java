/*
 * Stand-in for Google Analytics v2's tracker under its shrunk name com.google.analytics.tracking.android.p
 * (the role of EasyTracker), which cannot be had here. Written from the app's callers:
 * p.a() gets the instance, a(Activity) marks an activity's start (onStart) and b(Activity) its stop
 * (onStop). Nothing is sent anywhere; the calls return without doing anything.
 */
package com.google.analytics.tracking.android;

import android.app.Activity;

public class p {

	private static final p INSTANCE = new p();

	private p() {
	}

	public static p a() {
		return INSTANCE;
	}

	/** Activity start. */
	public void a(Activity activity) {
	}

	/** Activity stop. */
	public void b(Activity activity) {
	}
}
