/*
 * Lets a user answer an ask with a store name, an address and a comment. onCreate reads the ask
 * id, product id, tags and coordinates from the intent extras. If either coordinate is zero it
 * uses stored ones instead. It then resolves the city and country directly or through
 * LocationLookupTask. It connects the store field's text watcher, suggestion click and submit
 * button to listener classes that each receive this activity. A login reported by the shared
 * LoginNotifier sets autoSubmit, and onResume then replays the submit click once. The observer is
 * removed in onDestroy.
 */
package com.zenvomex.mobileapp.ask;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.google.analytics.tracking.android.EasyTracker;
import com.zenvomex.mobileapp.DialogFactory;
import com.zenvomex.mobileapp.LoginNotifier;
import com.zenvomex.mobileapp.R;
import com.zenvomex.mobileapp.SharedSingletons;
import com.zenvomex.mobileapp.StoreInfo;
import com.zenvomex.mobileapp.maps.AddressLookup;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

// Answer a simple ask with a store name, address & comment
public class AskStoreResponseActivity extends SherlockActivity implements Observer {

	int ask_id, product_id, currentUserId;
	protected int traderId;
	/**
	 * active is set true in onCreate and false in onPause. fromAskActivity depends only on whether
	 * the extra is present.
	 */
	boolean active, fromAskActivity;
	protected StoreSearchTask task;
	private boolean autoSubmit;
	private LoginNotifier sessionObservable;
	private Dialog loginDialog;


	double ask_lat, ask_lng;
	String CurrentCity, CurrentCountry, tags;

	protected String address, store;

	private ActionBar actionBar;

	ProgressBar progressBar;
	ProgressDialog dialog;
	EditText commentET, addressET;
	AutoCompleteTextView storeET;
	private Button submitButton;
	public ArrayList<StoreInfo> stores = new ArrayList();
	/**
	 * Fixed capacity of 100 entries.
	 */
	public int[] sIds = new int[100];

	public ArrayList sNames;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.ask_store_response);
		currentUserId = getSharedPreferences("UserDetails", Context.MODE_PRIVATE).getInt("userId", 0);
		sessionObservable = SharedSingletons.getFollowStore();
        sessionObservable.addObserver(this);
		actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setTitle("Respond");
		actionBar.setLogo(null);

		// Not cancelable, so the user cannot dismiss it with Back.
		dialog = new ProgressDialog(this);
		dialog.setCancelable(false);

		// getExtras() is used without a null check, so this activity must be launched with extras.
		ask_id = getIntent().getExtras().getInt("ask_id");
		product_id = getIntent().getExtras().getInt("product_id");
		tags = getIntent().getExtras().getString("tags");
		ask_lat = getIntent().getExtras().getDouble("lat");
		ask_lng = getIntent().getExtras().getDouble("lng");
		// Only the key's presence matters; its value is never read.
		if (getIntent().hasExtra("fromAskActivity"))
			fromAskActivity = true;

		storeET = (AutoCompleteTextView) findViewById(R.id.storeName_askStoreRes);
		addressET = (EditText) findViewById(R.id.address_askStoreRes);
		commentET = (EditText) findViewById(R.id.comment_askStoreRes);
		submitButton = (Button) findViewById(R.id.submitButton_askStoreRes);
		progressBar = (ProgressBar) findViewById(R.id.progressBar_askStoreRes);

		active = true;

		// get current location from shared prefs if not available
		if (ask_lat == 0 || ask_lng == 0) {
			try {
				ask_lat = getSharedPreferences("UserDetails", Context.MODE_PRIVATE).getFloat("lat", 0);
				ask_lng = getSharedPreferences("UserDetails", Context.MODE_PRIVATE).getFloat("lng", 0);
			} catch (Exception e) {
			}

		}

		// get current city and country from co-ordinates
		AddressLookup address = new AddressLookup(ask_lat, ask_lng, this);
		// On this branch CurrentCity and CurrentCountry stay null here, and the coordinates go to
		// the task as strings.
		if (address.countryName == null) {
			new LocationLookupTask(this).execute(new String[]{"2", ask_lat + "", ask_lng + ""});
		} else {
			CurrentCountry = address.countryName;
			CurrentCity = address.locality;
		}

		storeET.addTextChangedListener(new StoreSearchTextWatcher(this));

		storeET.setOnItemClickListener(new StoreSelectedListener(this));

		submitButton.setOnClickListener(new SaveStoreClickListener(this));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		default:

		}

		// Returns true for every item, including ones not handled by the switch.
		return true;
	}

	// Google analytics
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
		// Guarded so a failure before the observer was set does not throw here.
		if (sessionObservable != null)
			sessionObservable.deleteObserver(this);
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		active = false;

	}

	@Override
	public void update(Observable observable, Object obdata) {
		Bundle arr = (Bundle) obdata;
		// Only a login with a positive user id is acted on; other bundles are ignored.
		if (arr.getBoolean("login")) {
			// All we care about it if user logs in.
			if (arr.getInt("user_id") > 0) {
				currentUserId = arr.getInt("user_id");
				autoSubmit = true;

			}

		}
	}

	final void getLoginDialog() {
		if (loginDialog == null) {
			loginDialog = DialogFactory.createLoginDialog(this);
		}

		// DialogFactory may return null; a dialog that was created is reused on later calls.
		if (loginDialog != null)
			loginDialog.show();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Replays the submit button's own click handling after login. autoSubmit is cleared first,
		// so later resumes do not click again.
		if (autoSubmit && submitButton != null) {
			autoSubmit = false;
			submitButton.performClick();
		}
	}

}
