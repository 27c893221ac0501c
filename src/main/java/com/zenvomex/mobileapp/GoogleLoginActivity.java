/*
 * Picks the Google account to sign in with and starts fetching a token. With an email already
 * saved, onCreate runs GoogleTokenTask at once, showing a splash screen if the user is also logged
 * in. Without one, it lists the device's Google account names in a chooser, or finishes with a
 * toast if there are none. onActivityResult runs the token task again when request code 10 returns
 * OK, and finishes otherwise. isFront is true only between onResume and onPause.
 */
package com.zenvomex.mobileapp;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockActivity;

import java.util.ArrayList;

public class GoogleLoginActivity extends SherlockActivity {

	/**
	 * This is the request code onActivityResult checks before running the token task again.
	 */
	public static final int MY_ACTIVITYS_AUTH_REQUEST_CODE = 10;
	public static final String GOOGLE_ACCOUNT_TYPE = "com.google";
	private ProgressDialog connectingDialog;
	public boolean isFront;
	public String response, gPlus_email,type,gPlus_gender,gPlus_id,gPlus_family_name,
	gPlus_given_name,userImage,userAccType,userName,userCity,gPlus_name,gPlus_picture;
	String email;
	public float userLat,userLng;
	public int userId;
	ArrayList email_ids;
	boolean hasLoggedIn,finish;
	ProgressDialog authenticatingDialog;
	LoginNotifier loginManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		loginManager = SharedSingletons.getFollowStore();
		
		finish = getIntent().getBooleanExtra("finish", false);

		email_ids = new ArrayList();

		connectingDialog = new ProgressDialog(this);
		connectingDialog.setMessage("Connecting...");
		connectingDialog.setCancelable(false);
		
		authenticatingDialog = new ProgressDialog(this);
		authenticatingDialog.setMessage("Authenticating...");
		authenticatingDialog.setCancelable(false);
		
		
		SharedPreferences settings = getSharedPreferences("UserDetails", Context.MODE_PRIVATE);
		hasLoggedIn = settings.getBoolean("hasLoggedIn", false);
		email = settings.getString("email", null);

		// The splash appears only when both hasLoggedIn and a saved email exist. A saved email
		// without hasLoggedIn still shows the connecting dialog.
		if(hasLoggedIn && email!=null)
		{
			getSupportActionBar().hide();
			setContentView(R.layout.splash);
		}
		else
		connectingDialog.show();


		if(email==null){
			String possibleEmail;

			AccountManager am = (AccountManager) getSystemService(Context.ACCOUNT_SERVICE);
	
			Account[] accounts = am.getAccounts();
			for (Account account : accounts) {
			
				// Only accounts of type com.google are kept, compared without regard to case, and
				// their names become the email choices.
				if(account.type.equalsIgnoreCase(GOOGLE_ACCOUNT_TYPE))
				{	
					possibleEmail = account.name;
					email_ids.add(possibleEmail);
				}
			} // End for

			// The array is built as String[], so the cast to CharSequence[] succeeds through array
			// covariance.
			final CharSequence[] emailsArray = (CharSequence[]) email_ids.toArray(new String[email_ids.size()]);

			int size = emailsArray.length;	

			if(size > 0)
			{
				// Instantiates a new AlertDialog.Builder with the specified Context
				AlertDialog.Builder dialog = new AlertDialog.Builder(this);
				// Creates a title for the dialog
				dialog.setTitle("Select");
				// Sets the choices to be displayed in the dialog 
				dialog.setItems(emailsArray,new EmailChooserClickListener(this));

				// Creates a AlertDialog using the current set of options
				AlertDialog alert = dialog.create();
				
				// The connecting dialog is closed before the chooser appears, so the two never
				// overlap.
				connectingDialog.dismiss();

				// shows the AlertDialog
				alert.show();

				alert.setOnCancelListener(new GoogleLoginCancelListener(this));

			}
			else
			{ 
				connectingDialog.dismiss();
				Toast.makeText(this, "No gmail account found on this device", Toast.LENGTH_LONG).show();
				finish();
			}

		}
		else
		{	
			// The saved email is passed as the task's only argument.
			new GoogleTokenTask(this, (byte) 0).execute(new String[] { email });

		}
		
		connectingDialog.setOnCancelListener(new GoogleLoginDialogCancelListener(this));


	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {  

		// Any other request code or result code finishes the activity.
		if (requestCode == MY_ACTIVITYS_AUTH_REQUEST_CODE && resultCode == RESULT_OK) {
			// call the task
			new GoogleTokenTask(this, (byte) 0).execute(new String[] { email });

		}
		else
		{

			finish();

		}
	}

	@Override
	protected void onPause() {
		isFront = false;
		super.onPause();

		if(connectingDialog != null && connectingDialog.isShowing())
			connectingDialog.dismiss();
		
		// Both dialogs are dismissed so neither outlives the paused window.
		if(authenticatingDialog != null && authenticatingDialog.isShowing())
			authenticatingDialog.dismiss();

	}

	@Override
	protected void onResume() {
		super.onResume();
		isFront = true;
	}

	

}
