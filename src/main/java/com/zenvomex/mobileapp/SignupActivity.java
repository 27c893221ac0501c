/*
 * Signup screen that collects a user name, an email and a password. The email field suggests the
 * names of Google accounts found on the device. The signup button, the password field's editor
 * action, the Facebook and Google icons and the support link each hand off to a listener class
 * that receives this activity. The action bar is hidden, the progress dialog made here is
 * dismissed on pause, and onResume closes the screen after a logout.
 */
package com.zenvomex.mobileapp;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.google.analytics.tracking.android.EasyTracker;

import java.util.ArrayList;

public class SignupActivity extends SherlockActivity{

	EditText userNameET,passwordET;
	AutoCompleteTextView emailET;
	ProgressDialog dialog;
	public int userId;
	public String response;
	private TextView facebookIcon;
	/**
	 * Raw list, but only account-name Strings are added to it, which the String adapter relies on.
	 */
	private ArrayList email_ids;
	boolean finish;
	LoginNotifier lOb;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		setContentView(R.layout.signup);	
		getSupportActionBar().hide();
		lOb =SharedSingletons.getFollowStore();		
		// false when the intent lacks the extra.
		finish = getIntent().getBooleanExtra("finish", false);
		AccountManager am = (AccountManager) getSystemService(ACCOUNT_SERVICE);
		Account[] list = am.getAccounts();
		email_ids = new ArrayList();
		// Keeps accounts whose type equals com.google, ignoring case, and uses each account name
		// as an email suggestion.
		for(Account account:list)
			if(account.type.equalsIgnoreCase("com.google")) { 
				String gmail = account.name; 
				email_ids.add(gmail);
			}

		dialog = new ProgressDialog(this);
		facebookIcon = (TextView) findViewById(R.id.fbLoginTV);
		TextView googleIcon = (TextView) findViewById(R.id.googleLoginTV);
		passwordET = (EditText) findViewById(R.id.password_signup);		
		userNameET = (EditText) findViewById(R.id.userName_signup);
		emailET = (AutoCompleteTextView) findViewById(R.id.email_signup);
		ArrayAdapter<String> listAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_dropdown_item_1line,email_ids);
		emailET.setAdapter(listAdapter);
		TextView supportLink = (TextView) findViewById(R.id.support_signup);
		Button signupButton = (Button) findViewById(R.id.signupButton_signup);

		supportLink.setOnClickListener(new TermsClickListener(this));
		signupButton.setOnClickListener(new SignupClickListener2(this));
		// The keyboard's action key on the password field is routed to the signup button.
		passwordET.setOnEditorActionListener(new ButtonEnterKeyListener(this,signupButton));	
		facebookIcon.setOnClickListener(new FacebookLoginClickListener2(this));
		googleIcon.setOnClickListener(new GoogleLoginClickListener2(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		SharedPreferences userDetails = getSharedPreferences("UserDetails", MODE_PRIVATE) ;
		boolean hasLoggedOut = userDetails.getBoolean("hasLoggedOut", false);
		Intent intent = getIntent();
		// Closes after a logout unless toLogin is true; a missing extra counts as true.
		if (hasLoggedOut && !intent.getBooleanExtra("toLogin", true)) {
			finish();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Dismissing on pause keeps a shown dialog from outliving the activity's window.
		if(dialog!=null && dialog.isShowing()){			
			dialog.dismiss();
		}
	}

	@Override
    public void onStart() {
    	super.onStart();
    	EasyTracker.getInstance().activityStart(this);
    }

    @Override
    public void onStop() {
    	super.onStop();
    	EasyTracker.getInstance().activityStop(this);
    }
}
