/*
 * Runs a Facebook sign-in. When UserDetails lacks the "fb" flag, it first wipes FbPreferences and
 * starts FacebookTokenTask. It then hands any saved "access_token" and "access_expires" to the
 * facebook object. Depending on the boolean from facebook.a(), it either requests the read_stream,
 * email and publish_stream permissions with FacebookLoginListener as receiver, or runs
 * FacebookDetailsTask. onActivityResult forwards every result to the facebook object.
 */
package com.zenvomex.mobileapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.a.a.a;
import com.google.analytics.tracking.android.EasyTracker;

public class FacebookDialog extends Activity{

	com.a.a.c facebook = new com.a.a.c("YOUR_FACEBOOK_APP_ID");
	

	a mAsyncRunner = new a(facebook);
	SharedPreferences mPrefs;

	public String facebookID;
	public String firstName;
	public String lastName;
	public String email;
	public String sex;
	boolean finish;
	
	public final String FB_PREFS = "FbPreferences";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish = getIntent().getBooleanExtra("finish", false);
		SharedPreferences sp = getSharedPreferences("UserDetails", Context.MODE_PRIVATE);
		if(!sp.getBoolean("fb", false)) {
			try {
				// Clearing happens before the restore below, so on this path no saved token or
				// expiry is found and both restoring steps are skipped.
				getSharedPreferences(FB_PREFS, Context.MODE_PRIVATE).edit().clear().commit();
				new FacebookTokenTask(this).execute("");
	            com.a.a.m.a(this);
	            facebook.a(1L);
	            facebook.b((String) null);
			} catch (Exception e) {
			}
		}
		mPrefs = getSharedPreferences(FB_PREFS, MODE_PRIVATE);
		// A null token and an expiry of 0 are the markers for missing values; each value is
		// applied only when present.
		String fbToken = mPrefs.getString("access_token", null);
		long fbExpires = mPrefs.getLong("access_expires", 0);
		if (fbToken != null) {
			facebook.b(fbToken);
		}
		if (fbExpires != 0) {
			facebook.a(fbExpires);
		}
		if (!facebook.a()) {
			facebook.a(this, new String[] { "read_stream", "email", "publish_stream" }, new FacebookLoginListener(this));
		}
		else {
			new FacebookDetailsTask(this).execute("");
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// The super call runs first, then the same request and result codes and data go unchanged
		// to the facebook object.
		facebook.a(requestCode, resultCode, data);
	}

	@Override
	public void onResume(){
		super.onResume();
		facebook.a(this);
	}

	@Override
	public void onStart(){
		super.onStart();
		EasyTracker.getInstance().activityStart(this);
	}
	
	@Override
	public void onStop(){
		super.onStop();
		EasyTracker.getInstance().activityStop(this);
	}
}
