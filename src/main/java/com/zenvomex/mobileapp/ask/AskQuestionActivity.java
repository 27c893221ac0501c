/*
 * Hosts the ask-a-question flow. onCreate picks a location from the intent extras, or from stored
 * preferences, and then tries to resolve the city and country. If that works it adds
 * AskQuestionFragment; if not, it starts LocationLookupTask3. The question text, chosen tags and
 * location live in public static fields. Submitting goes through onSubmit or onTagsListSubmit.
 * With no stored user id, either one shows a login dialog instead. A login reported through the
 * shared LoginNotifier sets autoSubmit, and onResume then starts SubmitQuestionTask once. The
 * observer is added in onCreate and removed in onDestroy.
 */
package com.zenvomex.mobileapp.ask;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.google.analytics.tracking.android.EasyTracker;
import com.zenvomex.mobileapp.DialogFactory;
import com.zenvomex.mobileapp.LoginNotifier;
import com.zenvomex.mobileapp.R;
import com.zenvomex.mobileapp.SharedSingletons;
import com.zenvomex.mobileapp.maps.AddressLookup;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

public class AskQuestionActivity extends SherlockFragmentActivity implements SubmitListener, TagClickListener, TagsListSubmitListener, Observer {
	
	private ActionBar actionBar;
	private int currentUserId;
	private boolean autoSubmit;
	private LoginNotifier sessionObservable;
	/**
	 * Static, so these values outlive this activity instance and are shared by every instance.
	 * onTagsClick overwrites questionText and onTagsListSubmit overwrites tagsAdded.
	 */
	public static String questionText = "";
	public static String tagsAdded = "";
	public static ArrayList tag_strings = new ArrayList();
	public static double CurrentLat, CurrentLng, MyLat, MyLng;
	public static String CurrentCity, CurrentCountry;
	public int ask_id;
	private Dialog loginDialog;
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.iwant);
		// Zero means no logged-in user; onSubmit and onTagsListSubmit test for it before
		// submitting.
		currentUserId = getSharedPreferences("UserDetails", Context.MODE_PRIVATE).getInt("userId", 0);
		sessionObservable = SharedSingletons.getFollowStore();
        sessionObservable.addObserver(this);

		actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setTitle("Ask");
		actionBar.setLogo(null);

		// Get current location. First check if user location was passed from a parent activity. Then check if location was saved in shared
		// prefrences.

		try {
			MyLat = getIntent().getDoubleExtra("user_lat", 0);
			MyLng = getIntent().getDoubleExtra("user_lng", 0);

		} catch (Exception e) {
		}
		// A zero in either coordinate counts as missing. For example, extras of lat 0 and lng 10
		// still fall back to the stored values.
		if (MyLat == 0 || MyLng == 0) {
			try {
				// Preferences hold floats, so the stored location is widened to double here.
				MyLat = getSharedPreferences("UserDetails", Context.MODE_PRIVATE).getFloat("lat", 0);
				MyLng = getSharedPreferences("UserDetails", Context.MODE_PRIVATE).getFloat("lng", 0);
			} catch (Exception e) {
			}
		}
		CurrentLat = MyLat;
		CurrentLng = MyLng;

		// get current city and country from co-ordinates
		AddressLookup address = new AddressLookup(CurrentLat, CurrentLng, this);
		// A null country name means the lookup could not resolve these coordinates. The fragment
		// is not added on this branch; the task receives the coordinates as strings.
		if (address.countryName == null) {
			new LocationLookupTask3(this).execute(new String[]{"2", CurrentLat + "", CurrentLng + ""});
		} else {
			CurrentCity = address.locality;
			CurrentCountry = address.countryName;
			addAskQuestionFragment();
		}
	}
	
	
	
	final void addAskQuestionFragment() {

		android.support.v4.app.FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		try {
			ft.add(R.id.iwant_parent, new AskQuestionFragment());
			ft.commit();
		} catch (Exception e) {
			// If the transaction throws, the activity closes rather than staying on an empty
			// container.
			finish();
		}
	}
	
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		switch (item.getItemId()) {

		case android.R.id.home:
			finish();
			break;
		default:
			result = super.onOptionsItemSelected(item);
			break;	
		}
		
		return result;
	}
	
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		return true;
	}

	@Override
	public void onTagsClick(String questiontxt) {
		questionText = questiontxt;
		android.support.v4.app.FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		// Adding to the back stack lets Back return to the question fragment instead of leaving
		// the activity.
		ft.replace(R.id.iwant_parent, new TagsListFragment()).addToBackStack("TagsListFrag");
		ft.commit();

	}
	
	@Override
	public void onSubmit() {
		if (currentUserId == 0) {
			getLoginDialog();
		} else {
			new SubmitQuestionTask(this).execute("");
		}
	}
	

	@Override
	public void onTagsListSubmit(String tagsSelected) {
		tagsAdded = tagsSelected;
		if(currentUserId == 0 ){
			getLoginDialog();
		} else {
			new SubmitQuestionTask(this).execute("");
		}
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
		public void update(Observable observable, Object obdata) {
			// Only a login event with a positive user id changes state. Logouts and other bundles
			// are ignored.
			Bundle arr = (Bundle)obdata;
			if (arr.getBoolean("login")) {
				// All we care about it if user logs in.
				if (arr.getInt("user_id") > 0) {
					currentUserId = arr.getInt("user_id");
					autoSubmit = true;
				}
				
		
			}
		}
		
		private void getLoginDialog() {
			if(loginDialog == null) {
				loginDialog = DialogFactory.createLoginDialog(this);
			}
			// DialogFactory may return null, so show is guarded; a created dialog is reused on
			// later calls.
			if (loginDialog != null) loginDialog.show();
		}
		
		@Override
		protected void onResume() {
			super.onResume();
			// autoSubmit is cleared here, so a login starts only one submit.
			if (autoSubmit) {
				autoSubmit = false;
				new SubmitQuestionTask(this).execute("");
			}
		}

		@Override
		protected void onDestroy() {
			sessionObservable.deleteObserver(this);
			super.onDestroy();
		}
	

	

}
