/*
 * Starts FacebookLoginTask for the email in the "fb_email" extra, but only when
 * HttpHelper.checkConnectivity reports a connection; otherwise it closes at once. It keeps the
 * intent, the "finish" flag and the shared login notifier in fields, and the task receives the
 * activity itself. onPause dismisses the progress dialog if it is showing. onResume closes the
 * screen after a logout when the intent set toLogin=false.
 */
package com.zenvomex.mobileapp;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;

import com.google.analytics.tracking.android.EasyTracker;
import com.zenvomex.mobileapp.network.HttpHelper;

public class FacebookLogin extends Activity{

	String userEmail;
	int userId;
	String userCity;
	float userLat;
	float userLng;
	String userName;
	String userImage;
	
	public String type;
	public String userAccType;
		
	public String response;
	
	ProgressDialog dialog;
	
	Intent requestIntent;
	boolean finish;
	
	LoginNotifier loginObservable;
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		// The dialog is created before anything can show it, so the null check in onPause only
		// guards against later clearing.
		dialog = new ProgressDialog(this);
		requestIntent = getIntent();
		userEmail = requestIntent.getStringExtra("fb_email");
		finish = requestIntent.getBooleanExtra("finish", false);
		loginObservable = SharedSingletons.getFollowStore();
		ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// Without a connection the activity finishes in onCreate, and no task is started.
		if(HttpHelper.checkConnectivity(conMgr, this))
			new FacebookLoginTask(this).execute("");
		else
			finish();
	}
	

	@Override
	protected void onResume() {
		super.onResume();
		requestIntent = getIntent();
		SharedPreferences sp = getSharedPreferences("UserDetails", Context.MODE_PRIVATE);
		boolean hasLoggedOut = sp.getBoolean("hasLoggedOut", false);
		// toLogin defaults to true, so only an explicit false lets a logged-out state close this
		// screen.
		if(hasLoggedOut && !getIntent().getBooleanExtra("toLogin", true)) {
			finish();
		}
	}


	@Override
	protected void onPause(){
		super.onPause();
		// Dismissing on pause keeps a showing dialog from outliving the visible activity.
		if(dialog != null && dialog.isShowing())
			dialog.dismiss();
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
