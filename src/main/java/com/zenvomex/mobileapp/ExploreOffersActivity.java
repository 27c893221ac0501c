/*
 * Lists offers in one of two modes: near a coordinate (filter_type 0) or all offers (filter_type
 * 1). LoadOffersTask loads them into an OffersAdapter whose list ends in a footer row. onCreate
 * picks the mode from getLatLng, and the options menu switches modes through refreshList, which
 * empties the adapter, cancels the running task and starts a new one. It also observes two shared
 * notifiers. An interest event marks the matching offers as interested, and a login event stores
 * the user id in the adapter and reloads. Both observers are removed in onDestroy.
 */
package com.zenvomex.mobileapp;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.zenvomex.mobileapp.adapters.OffersAdapter;

import java.util.Observable;
import java.util.Observer;

public class ExploreOffersActivity extends SherlockActivity implements Observer {
	
	ListView listView;
	View footerView;
	public boolean notFirst;
	OffersAdapter offersAdapter;
    AsyncTask getOffers;
    int filter_type;
    /**
     * Only meaningful in mode 0; 0 on either axis is taken to mean no position is known.
     */
    double lat, lng;	// filter_type = 0
    
 // --Observables -- Start--
 	private CampaignInterestNotifier interestObservable;
 	private LoginNotifier loginObservable;
 // --Observables -- End--
 	
 	protected boolean non_registration;
	
	/**
	 * Load more data - Start --
	 */
	protected boolean LoadingNextData;
	/**
	 * LoadingNextData, noMoreItems and notFirst are reset together in refreshList, so paging state
	 * starts over with each mode change.
	 */
	protected boolean noMoreItems;
	
	private ActionBar actionBar;
	
	@Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.listview_with_dividerheight_no_topselector);;
        actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setLogo(null);
		
		// --Observables -- Start--
		interestObservable = SharedSingletons.getProductStore();
		interestObservable.addObserver(this);
		loginObservable = SharedSingletons.getFollowStore();
		loginObservable.addObserver(this);
     	// --Observables -- End--
        
		listView = (ListView) findViewById(R.id.listView);
		
		LayoutInflater vi = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    footerView = vi.inflate(R.layout.footer, listView, false);
	    listView.addFooterView(footerView);
	    
	    offersAdapter = new OffersAdapter(this, listView, false);
	    listView.setAdapter(offersAdapter);
		
	    getOffers = new LoadOffersTask(this);
	    getLatLng(false);
	    // Either coordinate being exactly 0 counts as missing. For example, lat 12.9 with lng 0
	    // still gives "All Offers".
	    if(lat != 0 && lng != 0) {
	    	filter_type = 0;
	    	actionBar.setTitle("Offers around me");
	    }
	    else {
	    	filter_type = 1;
	    	actionBar.setTitle("All Offers");
	    }
	    
	    // The mode goes first, as a string, followed by the fixed "0"; refreshList sends the same
	    // pair.
	    getOffers.execute(new String[]{""+filter_type, "0"});
	    
	    listView.setOnScrollListener(new OffersScrollListener(this));
	    
	    listView.setOnItemClickListener(new OffersItemClickListener(this));
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;
		case R.id.aroundme:
			// A switch happens only from the other mode and only once the adapter holds at least
			// one offer, so an empty list ignores the item. If no location is found, the screen
			// stays in mode 1, and getLatLng(true) shows a toast.
			if(filter_type == 1 && offersAdapter != null && offersAdapter.values.size() > 0) {
				getLatLng(true);
				if(lat != 0 && lng != 0) {
					filter_type = 0;
					refreshList();
				}
			}
			return true;
		case R.id.all:
			if(filter_type == 0 && offersAdapter != null && offersAdapter.values.size() > 0) {
				filter_type = 1;
				refreshList();
			}
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}

	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getSupportMenuInflater();
		inflater.inflate(R.menu.filter_menu_explore_offers, menu);
		super.onCreateOptionsMenu(menu);
		return true;
	}
	
	@Override
	protected void onDestroy() {
		interestObservable.deleteObserver(this);
		loginObservable.deleteObserver(this);
		super.onDestroy();
	}
	
	@Override
	public void update(Observable observable, Object data) {
		Bundle updates = (Bundle) data;
		// An interest flag is checked first, so a bundle carrying both flags is handled as an
		// interest event only.
		if(updates.getBoolean("interest")) { 
			if(offersAdapter != null) {
				for(int i = 0; i < offersAdapter.values.size(); i++) {
					if(offersAdapter.values.get(i).campaignId == updates.getInt("campaign_id")) {
						offersAdapter.values.get(i).interestedFlag = 1;
					}
				}
				offersAdapter.notifyDataSetChanged();
			}
		}
		else if(updates.getBoolean("login")) {
			// A user id of 0 or less is ignored, leaving the list untouched.
			if(updates.getInt("user_id") > 0) {
				offersAdapter.currentUserId = updates.getInt("user_id");
				refreshList();
			}
		}
	}
	
	private void refreshList() {
		
		offersAdapter.values.clear();
		offersAdapter.notifyDataSetChanged();
		// Removing and re-adding puts the footer back with "Loading..." even if it was taken off
		// the list earlier.
		listView.removeFooterView(footerView);
		((TextView) footerView.findViewById(R.id.footer)).setText("Loading...");
		listView.addFooterView(footerView);
		
		notFirst = false;
		noMoreItems = false;
		LoadingNextData = true;
		
		// A finished or cancelled AsyncTask cannot run again, so a fresh LoadOffersTask replaces
		// the old one after cancel(true).
		if(getOffers != null)
			getOffers.cancel(true);
		getOffers = new LoadOffersTask(this);
		getOffers.execute(new String[]{""+filter_type, "0"});
		
		switch(filter_type) {
		case 0:
			actionBar.setTitle("Offers around me");
			break;
		case 1:
			actionBar.setTitle("All Offers");
			break;
		}
	}
	
	private void getLatLng(boolean show_toast) {
		// Preference order: the live LocationService fix, then the stored home location for a
		// signed-in user (userId > 0), and otherwise 0/0. Stored floats are widened to double.
		if(LocationService.curLat != 0 && LocationService.curLng != 0) {
			lat = LocationService.curLat;
			lng = LocationService.curLng;
		}
		else if(getSharedPreferences("UserDetails", MODE_PRIVATE).getInt("userId", 0) > 0) {
			if(show_toast)
				Toast.makeText(this, "Unable to get current location. Using home location", Toast.LENGTH_LONG).show();
			lat = (double) getSharedPreferences("UserDetails", MODE_PRIVATE).getFloat("lat", 0.0f);
			lng = (double) getSharedPreferences("UserDetails", MODE_PRIVATE).getFloat("lng", 0.0f);
		}
		else {
			if(show_toast)
				Toast.makeText(this, "Unable to get current location", Toast.LENGTH_SHORT).show();
			lat = 0;
			lng = 0;
		}
	}
 
}
