/*
 * Shows one tab of a paged feed list with pull-to-refresh, a filter dialog for feed types and
 * location, and an action-bar notification badge. onCreateView reads the tab's type and start
 * coordinates from the arguments, builds the list and adapter, restores the filter flags from
 * preferences, registers as observer on six shared notifiers and starts the first FeedLoadTask.
 * Filter and location choices are made through the dialog and small listener classes that write
 * back into this fragment's package-visible fields, and reloadFeed resets the paging state and
 * loads again. Observer events patch adapter items in place, and onDestroyView unregisters from
 * the same six notifiers.
 */
package com.zenvomex.mobileapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.zenvomex.mobileapp.PullToRefresh.PullToRefreshListView;
import com.zenvomex.mobileapp.adapters.FeedAdapter;
import com.zenvomex.mobileapp.notifications.NotificationsActivity;
import com.zenvomex.mobileapp.search.SearchActivity;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

import org.json.JSONArray;

public class FeedFragment extends SherlockFragment implements Observer {
	
	/**
	 * Request code whose result makes onActivityResult recheck the location providers and possibly
	 * restart a location service.
	 */
	public static int LOCATION_REQUEST = 7;
	double lat = 0;
	double lng = 0;
	int feedType;
	String city;
	ListView listView;
	JSONArray feedJson;
	ArrayList<FeedItem> feedItems = new ArrayList<FeedItem>();
	/**
	 * Paging state that reloadFeed and a refresh in onResume reset together: offset back to 0,
	 * endReached and loadingMore false, loading true.
	 */
	boolean endReached = false;
	int pageCount;
	boolean loading;
	boolean loadingMore;
	boolean refreshing;
	int offset;
	View footerView;
	static SharedPreferences preferences;
	PullToRefreshListView pullToRefreshList;
	int position;
	/**
	 * Request code for entry screens; a RESULT_OK reply carrying response_count and position
	 * updates that item's response count in onActivityResult.
	 */
	public static int entryRequestCode = 22;
	ArrayList unusedItems = new ArrayList();
	
	Dialog filtersDialog;
	int userId;
	/**
	 * Feed type ids in the same order as the eight filter buttons in showFilterDialog, so index i
	 * of filterSelected and filterDefaults refers to filterIds[i].
	 */
	public static final String filterIds[]={"4","13","18","14","17","21","22","1"};
	String feedFilters;
	/**
	 * Current on/off state of each filter; filterDefaults holds the same values as first loaded or
	 * as last passed to reloadFeed.
	 */
	boolean[] filterSelected;
	boolean[] filterDefaults;
	FeedAdapter adapter;
	private DeleteNotifier campaignEvents;
	private IWantAddNotifier deleteEvents;
	private IWantDeleteNotifier iwantEvents;
	private ThankObservable userActionEvents;
	private LoginNotifier notificationEvents;
	private CampaignInterestNotifier loginEvents;
	MenuItem notificationItem;
	/**
	 * Provider states seen in onCreateView and compared in onActivityResult; they are only set on
	 * the home tab while the prompt is not disabled, otherwise they stay false.
	 */
	private boolean gpsEnabled;
	private boolean networkEnabled;
	/**
	 * Assigned in showFilterDialog; the location click listeners write into it, so they rely on
	 * the dialog having been shown first.
	 */
	TextView locationText;
	public boolean active;
	
    /**
     * Location picked in the filter dialog by the location listeners, held apart from lat and lng,
     * which reloadFeed sets.
     */
    public double selectedLat=0;
    public double selectedLng=0;
    public String selectedCity="";
    /**
     * -1 until a location option is clicked; the current, home and manual listeners set 0, 1 and
     * 2, the same values showFilterDialog reads from feed_loc_type.
     */
    int locationType=-1;

    
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// Without this, onCreateOptionsMenu is not called for this fragment.
		setHasOptionsMenu(true);
		View view = inflater.inflate(R.layout.feed_default, container,false);
		Bundle bundle = this.getArguments();
		// The arguments bundle must be present; type 0 is the home page feed, any other value the
		// second tab.
		feedType = bundle.getInt("type_feed");
		
		SharedPreferences shared = getSherlockActivity().getSharedPreferences("UserDetails", Context.MODE_PRIVATE);
		// 0 when no userId is stored, which hides the notification item and the home location
		// option.
		userId = shared.getInt("userId", 0);
		
		//show dialog for location settings in case of home page feed.
		if(feedType==0){
			boolean dontShow = getSherlockActivity().getSharedPreferences("UserDetails", Context.MODE_PRIVATE).getBoolean("dont_show_locationprovider_dialog", false);
			if(!dontShow){
				gpsEnabled = SplashActivity.isGPSProviderEnabled(getSherlockActivity());
				networkEnabled = SplashActivity.isNetworkProviderEnabled(getSherlockActivity());
				//if atleast one of the location providers is not available then give user a prompt.
				if(!gpsEnabled || !networkEnabled){
					// One or both providers are off here; both off selects the "any" message, a
					// single one off selects the "all" message.
					String message=null;
					//none of the providers have been turned on.
					if(gpsEnabled==false && networkEnabled==false){
						message="Turn on any of the location services to improve the location accuracy";
					}
					else if(gpsEnabled==false || networkEnabled==false){
						message="Turn on all the location services to improve the location accuracy";
						if(gpsEnabled && networkEnabled){
							message=null;
						}
						
					}
					
					//inflate the XML view for the dialog
					View checkbox = View.inflate(getSherlockActivity(), R.layout.checkbox, null);
					
					//set the checkbox listener
					final CheckBox checkBox = (CheckBox) checkbox.findViewById(R.id.checkbox);
					checkBox.setOnCheckedChangeListener(new CheckBoxDontShowListener(this));
					checkBox.setText("don't show again");
					
					
					// Not cancelable, so the dialog closes only through Settings or Dismiss; both
					// button listeners get this fragment and the same checkbox.
					AlertDialog.Builder builder = new AlertDialog.Builder(getSherlockActivity());
					builder.setTitle("Location Services");
					builder.setMessage(message)
					.setView(checkbox)
					.setCancelable(false)
					.setPositiveButton("Settings", new LocationSettingsDialogListener(this, checkBox))
					.setNegativeButton("Dismiss", new LocationDialogCancelListener(this, checkBox))
					.show();
				}
			}
		}
		
		
		//set the fragment on the activity
		String mTag = getTag();
		// Registers this fragment's tag as tab A or tab B on the activity; onOptionsItemSelected
		// later finds the other tab's fragment by these tags.
		if(feedType==0){
			((FeedActivity)getSherlockActivity()).setTabFragmentA(mTag);
		}
		else{
			((FeedActivity)getSherlockActivity()).setTabFragmentB(mTag);
		}
		
		pullToRefreshList = (PullToRefreshListView) view.findViewById(R.id.feedListView);
		footerView = inflater.inflate(R.layout.footer, listView, false);
		
		// The footer is added before setAdapter, as ListView requires on older platform versions
		// for a footer to appear.
		listView = pullToRefreshList.getRefreshableView();
		footerView = inflater.inflate(R.layout.footer,listView, false);
		listView.addFooterView(footerView);
		
		adapter = new FeedAdapter(getSherlockActivity(), feedItems, listView);
		listView.setAdapter(adapter);
		
		
		SharedPreferences pref = getSherlockActivity().getSharedPreferences("UserDetails", Context.MODE_PRIVATE);
		city = pref.getString("city", "");
		// Stored as comma-wrapped ids; the default string turns all eight filters on.
		feedFilters = pref.getString("feed_filters", ",4,13,18,14,17,21,22,1,");
		int size = filterIds.length;
		filterSelected = new boolean[size];
		filterDefaults = new boolean[size];
		for(int i=0; i<size; i++){
			// Wrapping the id in commas keeps a short id from matching a longer one: with ",13,"
			// stored, id "1" looks for ",1," and stays off while "13" is on.
			if(feedFilters.contains("," + filterIds[i] + ",")){
				filterSelected[i] = true;
				filterDefaults[i] = true;
			}
			else{
				filterSelected[i] = false;
				filterDefaults[i] = false;
			}
		}

		// Each notifier added here is removed in onDestroyView; update() tells their events apart
		// by boolean flags in the Bundle.
		userActionEvents = SharedSingletons.getProfileStore();
		userActionEvents.addObserver(this);
		
		campaignEvents = SharedSingletons.getWantStore();
		campaignEvents.addObserver(this);
		
		deleteEvents = SharedSingletons.getIWantAddNotifier();
		deleteEvents.addObserver(this);
		
		iwantEvents = SharedSingletons.getIWantDeleteNotifier();
		iwantEvents.addObserver(this);

		notificationEvents = SharedSingletons.getFollowStore();
		notificationEvents.addObserver(this);
		
		loginEvents = SharedSingletons.getProductStore();
		loginEvents.addObserver(this);

		// Starting coordinates come from the arguments and are 0 when the keys are absent.
		lat = bundle.getDouble("feed_lat");
		lng = bundle.getDouble("feed_lng");
		
		loading = true;
		
		// First page load; loading is raised just before, as reloadFeed and onResume also do
		// before starting a task.
		new FeedLoadTask(this, (byte) 0).execute("");
		
		// The scroll, pull-to-refresh and item-click handlers each receive this fragment.
		listView.setOnScrollListener(new InfiniteScrollListener(this));

		pullToRefreshList.setOnRefreshListener(new PullRefreshListener(this));
		
		listView.setOnItemClickListener(new FeedItemClickListener(this));
		
		return view;
	}
	
	
	@Override
	public boolean onOptionsItemSelected(MenuItem menu) {
		switch (menu.getItemId()) {
		case R.id.filtersIcon:
			showFilterDialog();
			return true;
		case R.id.searchIcon:
			Intent search = new Intent(getSherlockActivity(), SearchActivity.class);
			startActivity(search);
			getSherlockActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			return true;
		case R.id.notificationIcon:
			//setting notification count to be cleared
			FeedActivity.notificationCount=0;
			
			//set cleared icon for fragments
			if(feedType==0){
				// Clears the badge on the other feed tab (home clears tab B, the second tab clears
				// tab A); this needs a fragment registered under that tag.
				String fragA = ((FeedActivity)(getSherlockActivity())).getTabFragmentB();
				FragmentManager fm = getSherlockActivity().getSupportFragmentManager();
				FeedFragment exploreFrag = (FeedFragment) fm.findFragmentByTag(fragA);
				exploreFrag.clearNotificationIcon();
			}
			else{
				String fragA = ((FeedActivity)(getSherlockActivity())).getTabFragmentA();
				FragmentManager fm = getSherlockActivity().getSupportFragmentManager();
				FeedFragment homeFragment = (FeedFragment) fm.findFragmentByTag(fragA);
				homeFragment.clearNotificationIcon();
			}
			
			// Tab C holds a CategoryExploreFragment whose badge is reset as well before
			// NotificationsActivity opens.
			String fragC = ((FeedActivity)(getSherlockActivity())).getTabFragmentC();
			FragmentManager fm = getSherlockActivity().getSupportFragmentManager();
			CategoryExploreFragment exploreFrag = (CategoryExploreFragment) fm.findFragmentByTag(fragC);
			exploreFrag.resetNotificationIcon();
			
			
			Intent intent = new Intent(getSherlockActivity(),NotificationsActivity.class);
			startActivity(intent);
			return true;
		}
		return super.onOptionsItemSelected(menu);
	}
	
	@Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        // Inflate the menu items for use in the action bar
    	inflater.inflate(R.menu.default_feed_menu, menu);
    	// Kept so updateNotificationIcon and clearNotificationIcon can change it later; until this
    	// runs both do nothing.
    	notificationItem = menu.findItem(R.id.notificationIcon);
    	if(userId==0){
    		notificationItem.setVisible(false);
    	}
    	else{
    		notificationItem.setVisible(true);
    		updateNotificationIcon();
    	}

        super.onCreateOptionsMenu(menu, inflater);
    }
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		if((requestCode==entryRequestCode) && resultCode==Activity.RESULT_OK){
			if(data!=null){
				// position indexes adapter.values; missing extras give 0, and a count of 0 or less
				// leaves the item alone.
				int responseCount = data.getIntExtra("response_count", 0);
				int positionNew = data.getIntExtra("position", 0);
				if(responseCount>0){
					// An out-of-range position throws inside the try and is ignored, leaving the
					// list as it was.
					try{
						adapter.values.get(positionNew).response = responseCount; 
						adapter.notifyDataSetChanged();
					}
					catch(Exception e){
						
					}
				}
			}
		}
		else if(requestCode==LOCATION_REQUEST){
			boolean tempGps = SplashActivity.isGPSProviderEnabled(getSherlockActivity());
			boolean tempNetwork = SplashActivity.isNetworkProviderEnabled(getSherlockActivity());
			// Location restarts only if the network provider changed, or the GPS provider changed
			// while areLocationProvidersEnabled holds. Example: both were off, the user turns both
			// on, so tempNetwork differs and the service starts.
			if((SplashActivity.areLocationProvidersEnabled(getSherlockActivity()) && tempGps!=gpsEnabled) || tempNetwork!=networkEnabled){
				// GooglePlayLocationService is started when Play services report SUCCESS,
				// otherwise LocationService.
				int resultCode1 = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getSherlockActivity());          
		        if (resultCode1 == ConnectionResult.SUCCESS) {
		        	Intent intent = new Intent(getSherlockActivity(),GooglePlayLocationService.class);
		    		getSherlockActivity().startService(intent);
		        }
		        else{
		        	Intent intent = new Intent(getSherlockActivity(),LocationService.class);
		    		getSherlockActivity().startService(intent);
		        }
				ProgressDialog progressDialog = new ProgressDialog(getSherlockActivity());
				progressDialog.setTitle("Getting location");
				progressDialog.setCancelable(false);
				boolean isHomeLocation = false; 
				try {
					// Any failure reading the flag leaves isHomeLocation false.
					isHomeLocation = getSherlockActivity().getSharedPreferences("UserDetails", Context.MODE_PRIVATE).getBoolean("feed_type", false);
				} catch (Exception e) {
				}
				// For a home-location feed with no fix yet (curLat 0), a progress dialog waits
				// 5000 ms before LocationReadyRunnable runs. With a fix the feed reloads at
				// once. Other feeds do nothing here.
				if(isHomeLocation && LocationService.curLat==0){
					progressDialog.show();
		            Handler handler = new Handler();
		        	handler.postDelayed(new LocationReadyRunnable(this, progressDialog), 5000);
				}
				else if(isHomeLocation){
					reloadFeed(filterSelected, LocationService.curLat, LocationService.curLng);
				}
					
				
			}
		}
	}
	
	/***
	 * On this activity resuming, we check if a refresh was requested or the home location has changed. If so, we update
	 * the feed contents.
	 */
	@Override
	public void onResume(){
		
		super.onResume();

		SharedPreferences sharedPref = getSherlockActivity().getSharedPreferences("UserDetails", Context.MODE_PRIVATE);
		boolean change = sharedPref.getBoolean("changeHomeLocation", false);
		boolean home = sharedPref.getBoolean("feed_type", false);
		boolean refreshFeed = sharedPref.getBoolean("refresh", false);
		int feed_type = sharedPref.getInt("feed_loc_type", 0);

		// A pending refresh wins over a home location change; it clears the list, resets paging
		// and footer text, loads page one, then clears the flag so the next resume does not repeat
		// it.
		if(refreshFeed){
			feedItems.clear();
			adapter.values.clear();
			adapter.notifyDataSetChanged();
			listView.removeFooterView(footerView);
			((TextView) footerView.findViewById(R.id.footer)).setText("Loading...");
			listView.addFooterView(footerView);
			offset = 0;
			loadingMore = false;
			endReached = false;
			loading = true;
			new FeedLoadTask(this, (byte) 0).execute("");
			SharedPreferences.Editor editor = getSherlockActivity().getSharedPreferences("UserDetails",Context.MODE_PRIVATE).edit();
			editor.putBoolean("refresh", false);
			editor.commit();
		}
		//the home location changed: store it as the feed location.
		else if(change && feed_type==1)
		{
			// feed_loc_type 1 is the home option; the home coordinates are read as floats and
			// copied to feed_lat, feed_lng and feed_city, and the change flag is cleared so this
			// runs once per change.
			lat = sharedPref.getFloat("lat", 0);
			lng = sharedPref.getFloat("lng", 0);
			FeedActivity.feedCity = sharedPref.getString("city", "");
			SharedPreferences.Editor editor = sharedPref.edit();
			editor.putBoolean("changeHomeLocation", false);
			editor.putFloat("feed_lat", (float)lat);
			editor.putFloat("feed_lng", (float)lng);
			editor.putString("feed_city", FeedActivity.feedCity);
			editor.commit();
			// Only the home tab reloads; the second tab keeps its list even though its lat and lng
			// were updated.
			if(feedType==0){
				feedItems.clear();
				adapter.values.clear();
				adapter.notifyDataSetChanged();
				loading = true;
				new FeedLoadTask(this, (byte) 0).execute("");
			}
		}
	}

	@Override
	public void update(Observable observable, Object data) {
		// data must be a Bundle; only the first flag found, in the order thank, delete, iwant,
		// iwant_del, login, interest, is handled.
		Bundle bundle = (Bundle)data;
		int i, j;
		if(bundle.getBoolean("thank")){
			if(adapter!=null && feedItems!=null)
			{
				for(j = 0; j < adapter.values.size(); j++)
				{	
					// Matches on both action and relative, and every matching item is marked as
					// already counted and given the new thank_count.
					if(adapter.values.get(j).action==bundle.getInt("entry_type_id") && adapter.values.get(j).relative==bundle.getInt("entry_id")){
						adapter.values.get(j).alreadyCount=1;
						adapter.values.get(j).count=bundle.getInt("thank_count");
						adapter.notifyDataSetChanged();
					}
				}
			}
		}
		else if(bundle.getBoolean("delete")){
			if(adapter!=null && feedItems!=null)
			{
					for(i = 0; i < adapter.values.size(); i++)
					{
						if(adapter.values.get(i).relative==bundle.getInt("entry_id") && adapter.values.get(i).action==bundle.getInt("entry_type_id")){
							//remove an item
							adapter.values.remove(i);
							// Stepping back after a removal makes the next pass test the item that
							// slid into index i, so adjacent matches are all removed.
							i--;
						}
					}
					adapter.notifyDataSetChanged();
			}
		}
		else if(bundle.getBoolean("iwant")){
			if(adapter!=null && feedItems!=null)
			{
				for(i = 0; i < adapter.values.size(); i++)
				{
					// Every item with this product id is marked, not just the first.
					if(adapter.values.get(i).pid==bundle.getInt("product_id")){
						//change corresponding item
						adapter.values.get(i).iWant=1;
					}
				}
				adapter.notifyDataSetChanged();
			}
		}
		else if(bundle.getBoolean("iwant_del")){
			if(adapter!=null && feedItems!=null)
			{
				for(i = 0; i < adapter.values.size(); i++)
				{
					if(adapter.values.get(i).pid==bundle.getInt("product_id")){
						//change corresponding item
						adapter.values.get(i).iWant=0;
					}
				}
				adapter.notifyDataSetChanged();
			}

		}
		else if(bundle.getBoolean("login") && bundle.getInt("user_id")>0){
			// A login with user_id of 0 or less skips this branch and goes on to the interest
			// check.
			userId = bundle.getInt("user_id");
			adapter.currentUserId=bundle.getInt("user_id");
			//reload the feed
			boolean home = false;
			try {
				home = getSherlockActivity().getSharedPreferences("UserDetails", Context.MODE_PRIVATE).getBoolean("feed_type", false);
			} catch (Exception e) {
			}
			// With the home flag the feed reloads at the live device location, otherwise at the
			// stored feed_lat and feed_lng, which default to 0; both keep the current filter
			// selection.
			if(home){
				reloadFeed(filterSelected, LocationService.curLat, LocationService.curLng);
			}
			else if(getSherlockActivity()!=null){
				reloadFeed(filterSelected, getSherlockActivity().getSharedPreferences("UserDetails", Context.MODE_PRIVATE).getFloat("feed_lat", 0), getSherlockActivity().getSharedPreferences("UserDetails", Context.MODE_PRIVATE).getFloat("feed_lng", 0));
			}
		}
		else if(bundle.getBoolean("interest")){
			if(adapter!=null && feedItems!=null)
			{
					for(i = 0; i < adapter.values.size(); i++)
					{
						// Only items whose id equals campaign_id and whose action is 104 or 121
						// are flagged.
						if(adapter.values.get(i).id==bundle.getInt("campaign_id") && (adapter.values.get(i).action==104 || adapter.values.get(i).action==121)){
							//mark the campaign item
							adapter.values.get(i).flag=1;
						}
					}
					adapter.notifyDataSetChanged();
			}

		}
		
	}
	
	/**
	 * Reloads the Feed with new settings.
	 */
	public final void reloadFeed(boolean[] selected, double lat2, double lng2) {
        // selected may have at most as many entries as filterIds, since each index is written into
        // both arrays; a shorter array leaves the later filters unchanged.
        int size = selected.length;
        //get selected features
        for(int i=0; i<size; i++){
        	filterSelected[i]=selected[i];
        	filterDefaults[i]=selected[i];
        }
        lat = lat2;
        lng = lng2;
        // Clearing the adapter and re-adding the footer as Loading... shows an empty list while
        // page one loads from offset 0.
        adapter.values.clear();
        
		adapter.notifyDataSetChanged();
		listView.removeFooterView(footerView);
		//tell the user
		TextView foot = (TextView) footerView.findViewById(R.id.footer);
		foot.setText("Loading...");
		listView.addFooterView(footerView);
		offset = 0;
		loadingMore =false;
		endReached=false;
		loading = true;
		new FeedLoadTask(this, (byte) 0).execute("");
		// Also redraws the badge from FeedActivity.notificationCount.
		updateNotificationIcon();
	}

	
	
	
	/**
	 * Updates the icon in the notification view
	 */
	public final void updateNotificationIcon() {
		// Counts 0 to 9 each pick their own icon; 10, anything higher and any negative count show
		// the 9plus icon. Example: a count of 12 reaches default and shows 9plus.
		int count = FeedActivity.notificationCount;
		if(notificationItem!=null){
	        switch(count)
	        {
	                case 0:
	                        notificationItem.setIcon(R.drawable.ic_notification_actionbar);
	                        break;
	                case 1:
	                        notificationItem.setIcon(R.drawable.ic_notification_actionbar_1);
	                        break;
	                case 2:
	                        notificationItem.setIcon(R.drawable.ic_notification_actionbar_2);
	                        break;
	                case 3:
	                        notificationItem.setIcon(R.drawable.ic_notification_actionbar_3);
	                        break;
	                case 4:
	                        notificationItem.setIcon(R.drawable.ic_notification_actionbar_4);
	                        break;
	                case 5:
	                        notificationItem.setIcon(R.drawable.ic_notification_actionbar_5);
	                        break;
	                case 6:
	                        notificationItem.setIcon(R.drawable.ic_notification_actionbar_6);
	                        break;
	                case 7:
	                        notificationItem.setIcon(R.drawable.ic_notification_actionbar_7);
	                        break;
	                case 8:
	                        notificationItem.setIcon(R.drawable.ic_notification_actionbar_8);
	                        break;
	                case 9:
	                        notificationItem.setIcon(R.drawable.ic_notification_actionbar_9);
	                        break;
	                case 10:
	                        notificationItem.setIcon(R.drawable.ic_notification_actionbar_9plus);
	                        break;
	                default:
	                	notificationItem.setIcon(R.drawable.ic_notification_actionbar_9plus);

	        }
	        // Makes the item visible even where onCreateOptionsMenu hid it, so a reload after a
	        // login event shows the badge.
	        notificationItem.setVisible(true);
		}
	}

	/**
	 * Displays the filter dialog.
	 */
	private void showFilterDialog() {
		// The dialog is built once and reused, but button colors, listeners and the location text
		// are set again on every showing.
		if(filtersDialog==null)
		{
			filtersDialog = new Dialog(getSherlockActivity());
			filtersDialog.setContentView(R.layout.feed_filters);
			filtersDialog.setTitle("Filters");
		}
		filtersDialog.show();
		
		final SharedPreferences shared = getSherlockActivity().getSharedPreferences("UserDetails",Context.MODE_PRIVATE);
		final ScrollView buttonContainer = (ScrollView) filtersDialog.findViewById(R.id.sv_feedFilters);
		
		//save button
		Button save = (Button) filtersDialog.findViewById(R.id.saveButton_feedFilters);
		//cancel button
		Button cancel = (Button) filtersDialog.findViewById(R.id.cancelButton_feedFilters);
		
		final Button priceButton = (Button) filtersDialog.findViewById(R.id.price_feedFilters);

    	final Button productButton = (Button) filtersDialog.findViewById(R.id.product_feedFilters);
    	
		final Button onlineButton = (Button) filtersDialog.findViewById(R.id.online_feedFilters);
		
		final Button storeButton = (Button) filtersDialog.findViewById(R.id.store_feedFilters);
		
		final Button marketButton = (Button) filtersDialog.findViewById(R.id.market_feedFilters);
		
		final Button saleButton = (Button) filtersDialog.findViewById(R.id.sale_feedFilters);
		
		final Button iwantButton = (Button) filtersDialog.findViewById(R.id.iwant_feedFilters);
		
		final Button usersButton = (Button) filtersDialog.findViewById(R.id.users_feedFilters);
		
		final CheckBox allBox = (CheckBox) filtersDialog.findViewById(R.id.all_checkBox);
		
		// Order must match filterIds, because button i is colored from filterSelected[i] and its
		// listener gets index i.
		final Button[] buttons = {priceButton,productButton,onlineButton,storeButton,marketButton,saleButton,iwantButton,usersButton};
		
		int size = buttons.length;
		for(int i=0; i<size; i++)
		{
			if(filterSelected[i]){
				buttons[i].setTextColor(getResources().getColor(R.color.white));
				buttons[i].setBackgroundColor(getResources().getColor(R.color.bg_blue));
			}
			else{
				buttons[i].setTextColor(getResources().getColor(R.color.text_light_grey));
				buttons[i].setBackgroundColor(getResources().getColor(R.color.gradient_grey));
			}
		}
		
		//set listeners
		for(int i=0; i<size; i++){
			buttons[i].setOnClickListener(new FeedTypeToggleListener(this, allBox, i, buttons));
		}
		
		allBox.setOnClickListener(new SelectAllFeedTypesListener(this, allBox, buttons));

		locationText= (TextView) filtersDialog.findViewById(R.id.locationText);
		
		final RadioGroup locationGroup = (RadioGroup) filtersDialog.findViewById(R.id.locationRadioGroup_feedFilters);
		// -1 when unset leaves no radio checked; 0, 1 and 2 mirror the locationType values the
		// listeners set.
		int type = shared.getInt("feed_loc_type", -1);
		switch(type){
		case 0:
			locationGroup.check(R.id.currentLocationRadio_feedFilter);
			break;
		case 1:
			locationGroup.check(R.id.homeLocationRadio_feedFilter);
			break;
		case 2:
			locationGroup.check(R.id.manualLocationRadio_feedFilter);
			break;
		default:
			break;
		}
		
		// Shows the current feed city, or Not set when it is null or empty.
		if(FeedActivity.feedCity!=null && FeedActivity.feedCity.length()>0){
			locationText.setText(FeedActivity.feedCity);
		}
		else{
			locationText.setText("Not set");
		}
		
		
		//open up the location options when the location text is clicked.
		locationText.setOnClickListener(new LocationGroupToggleListener(this, locationGroup));
		
		//if the user is not logged in then hide the home location option
		if(userId==0){
			locationGroup.findViewById(R.id.homeLocationRadio_feedFilter).setVisibility(View.GONE);
		}
		else{
			locationGroup.findViewById(R.id.homeLocationRadio_feedFilter).setVisibility(View.VISIBLE);
		}
		
		//location source options
		locationGroup.findViewById(R.id.currentLocationRadio_feedFilter).setOnClickListener(new CurrentLocationClickListener(this));
		
		(locationGroup.findViewById(R.id.homeLocationRadio_feedFilter)).setOnClickListener(new HomeLocationClickListener(this, shared));

		locationGroup.findViewById(R.id.manualLocationRadio_feedFilter).setOnClickListener(new ManualLocationClickListener(this));

		// The save listener gets the radio group, the preferences and the scroll view with the
		// filter buttons; cancel gets only the radio group.
		save.setOnClickListener(new FeedFilterApplyListener(this, locationGroup, shared, buttonContainer));
		
		cancel.setOnClickListener(new FeedFilterCancelListener(this, locationGroup));
	}

	/**
	 * Displays the dialog for entering a location by hand.
	 */
	static void showLocationDialog(FeedFragment feedFragment) {
		// A new dialog is built on every call, unlike the reused filters dialog.
		final Dialog locationDialog = new Dialog(feedFragment.getSherlockActivity());
		locationDialog.setContentView(R.layout.set_location_dialog);
		locationDialog.setTitle("Set location");
		
		final EditText cityText = (EditText) locationDialog.findViewById(R.id.city_dialog);
		final EditText cityCountry = (EditText) locationDialog.findViewById(R.id.country_dialog);
		// The country field is prefilled only when a current country is known.
		if(FeedActivity.currentCountry!=null){
			cityCountry.setText(FeedActivity.currentCountry);
		}
		Button done = (Button) locationDialog.findViewById(R.id.done_dialog);
		// Done runs the city lookup with both fields and the dialog; the editor action on the
		// country field is handed the done button.
		done.setOnClickListener(new CityLookupListener(feedFragment, cityText, cityCountry, locationDialog));
		cityCountry.setOnEditorActionListener(new EditorDoneListener(feedFragment, done));
		
		locationDialog.show();
	}


	/**
	 * Clears the notification icon from the notification menu item.
	 */
	public final void clearNotificationIcon() {
		// Only swaps the icon; FeedActivity.notificationCount and the item's visibility are left
		// as they are.
		if(notificationItem!=null){
			notificationItem.setIcon(R.drawable.ic_notification_actionbar);
		}
	}

	@Override
	public void onDestroyView(){
		super.onDestroyView();
		// Unregisters from the same six notifiers added in onCreateView, so their events stop
		// reaching this fragment once its views are gone.
		userActionEvents.deleteObserver(this);
		campaignEvents.deleteObserver(this);
		deleteEvents.deleteObserver(this);
		iwantEvents.deleteObserver(this);
		notificationEvents.deleteObserver(this);
		loginEvents.deleteObserver(this);
	}

}
