/*
 * Hosts a step-by-step flow for sharing an online price: product name, comment, price, then URL.
 * Each step is a fragment swapped into the same container and pushed onto the back stack. Each
 * step's submit callback writes its value into the static shareOnlinePriceData array and opens the
 * next step. The URL step then either submits through SubmitOnlinePriceTask or asks the user to
 * log in. The activity observes the shared login notifier, so a login made from the dialog
 * triggers the submission on the next resume.
 */
package com.zenvomex.mobileapp.shareonlineprice;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.google.analytics.tracking.android.EasyTracker;
import com.zenvomex.mobileapp.DialogFactory;
import com.zenvomex.mobileapp.LoginNotifier;
import com.zenvomex.mobileapp.R;
import com.zenvomex.mobileapp.SharedSingletons;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.Locale;
import java.util.Observable;
import java.util.Observer;

public class ShareOnlinePriceActivity extends SherlockFragmentActivity implements UrlSubmitListener,
		CommentSubmitListener,ProductNameSubmitListener,PriceSubmitListener,Observer {
	
	/**
	 * Points returned by the last successful submission; set back to 0 when the response has none.
	 */
	public static int points = 0;
	private Dialog loginDialog;
	private LoginNotifier loginObservable;
	private int currentUserId;
	private boolean autoSubmit;
	/**
	 * Slots are 0 product name, 1 product id, 2 comment, 3 price and 4 URL. The array is static,
	 * so its values outlive this activity instance until they are overwritten.
	 */
	public static String[] shareOnlinePriceData = new String[5];
	public static Bitmap userImageBitMap;
	private ActionBar actionBar;
	public static String newOnlinePriceUrl = "";
	public static String oldOnlinePriceUrl = "";
	double MyLat;
	double MyLng;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.iwant);
		
		
		SharedPreferences sp = getSharedPreferences("UserDetails", Context.MODE_PRIVATE);
		
		// A user id of 0 means no one is logged in; onUrlSubmit then shows the login dialog
		// instead of submitting.
		this.currentUserId = sp.getInt("userId", 0);
		loginObservable = SharedSingletons.getFollowStore();
		// Registered here and removed in onDestroy, so update receives login results only while
		// this activity exists.
		loginObservable.addObserver(this);	
		
		// UserImageLoadTask shows this dialog while it runs; cancelling it finishes the activity.
		dialog = new ProgressDialog(this);
		dialog.setOnCancelListener(new FinishOnCancelListener(this));
		actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setTitle("ShareOnlinePrice");
		actionBar.setLogo(null);
		
		// The image task adds the first input fragment when it finishes, so the flow starts only
		// once the image is loaded or replaced by the placeholder.
		new UserImageLoadTask(this).execute("");
		
		try {
			MyLat = getIntent().getDoubleExtra("user_lat",0);
			MyLng = getIntent().getDoubleExtra("user_lng", 0);
			
		} catch (Exception e) {
			MyLat = 0;
			MyLng = 0;
		}
		
		// Fall back to the last stored location when the intent has none
		if(MyLat == 0 || MyLng == 0){
			 
			try {
				
				MyLat = getSharedPreferences("UserDetails", Context.MODE_PRIVATE).getFloat("lat",0);
				MyLng = getSharedPreferences("UserDetails", Context.MODE_PRIVATE).getFloat("lng", 0);
				
			} catch (Exception e) {
				
			}
		}
		
		// The Geocoder sets the country code right away. Any failure, including a null or empty
		// address list from get(0), falls back to CountryCodeTask.
		try {
			List<Address> addresses = null;
			Geocoder geocoder = new Geocoder(this, Locale.getDefault());
			addresses = geocoder.getFromLocation(MyLat,MyLng,1);
			Address address = addresses.get(0);
			currentCountryCode = address.getCountryCode();
		} catch (Exception e) {
			// Geocoder failed, look the country code up in the background instead
			new CountryCodeTask(this).execute("");
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		super.onCreateOptionsMenu(menu);
		return true;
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

	@Override
	protected void onDestroy() {
		if (loginObservable != null) {
			loginObservable.deleteObserver(this);
		}
		super.onDestroy();
	}


	@Override
	public void onProductNameSubmit(String productName,String prouductId) {
		
		// Each submit callback replaces the current step and adds the transaction to the back
		// stack, so a back press or popBackStack returns to the previous step.
		shareOnlinePriceData[0] = productName;
		shareOnlinePriceData[1] = prouductId;
		
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.replace(R.id.iwant_parent, new CommentInputFragment()).addToBackStack("comment_frag");
		ft.commit();
		
	}
	@Override
	public void onCommentSubmit(String comment) {
		
		shareOnlinePriceData[2] = comment;
		
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.replace(R.id.iwant_parent, new PriceInputFragment()).addToBackStack("price_frag");
		ft.commit();
		
	}

	@Override
	public void onPriceSubmit(String price,String currency_code) {
		
		shareOnlinePriceData[3] = price;
		// The currency is kept on the activity rather than in the shared array;
		// SubmitOnlinePriceTask sends it only when it is non-blank.
		this.currency_code = currency_code;
		
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.replace(R.id.iwant_parent, new UrlInputFragment()).addToBackStack("url_frag");
		ft.commit();
	}

	@Override
	public void onUrlSubmit(String url) {
		
		// The raw text is stored before validation, so even a URL rejected with a toast overwrites
		// slot 4.
		shareOnlinePriceData[4] = url;
		
		try {
			// Only used to validate the URL
			URL newUrl = new URL(url);
			url = newUrl.toString() + "-";
			
			if(currentUserId == 0){
				getLoginDialog();
			}else{
				new SubmitOnlinePriceTask(this).execute("");
			}
		} catch (MalformedURLException e) {
			Toast.makeText(this, "Enter a valid URL",Toast.LENGTH_LONG).show();
		}catch(Exception e){
			if(currentUserId == 0){
				getLoginDialog();
			}else{
				new SubmitOnlinePriceTask(this).execute("");
			}
		}
	}
	
	ProgressDialog dialog;

	String currency_code;
	public static String currentCountryCode;
	@Override
	protected void onResume() {
		super.onResume();
		
		// update sets this flag after a login. It is cleared before submitting, so a later resume
		// does not submit a second time.
		if(autoSubmit){
			autoSubmit = false;
			new SubmitOnlinePriceTask(this).execute("");
		}
	}
	
	private void getLoginDialog(){
		if(loginDialog == null){
			loginDialog = DialogFactory.createLoginDialog(ShareOnlinePriceActivity.this);
		}
		
		if (loginDialog != null) {
			loginDialog.show();
		}
	}

	@Override
	public void update(Observable observable, Object data) {
		// Expects a Bundle holding a login flag and a user_id. A positive id replaces the stored
		// user and queues a submission for onResume; a login with an id of 0 or below changes
		// nothing.
		Bundle temp = (Bundle)data;
		 
		Boolean login = temp.getBoolean("login");
		if(login){
			int user_id = temp.getInt("user_id");
			
			if(user_id > 0){
				this.currentUserId = temp.getInt("user_id");
				autoSubmit = true;
			}
		}
		
	}
}
