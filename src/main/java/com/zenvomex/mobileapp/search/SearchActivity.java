/*
 * Runs the search screen. onCreate reads the saved search location, radius and distance unit from
 * the "UserDetails" preferences into static fields, works out the current city, and wires the
 * search box to its watcher and listeners. makeSearch saves the query and starts a
 * CountsSearchTask for an "all" results URL. onCountClick then swaps a results fragment for the
 * chosen content type into the results container and pushes it on the back stack. The static
 * settings are shared across all instances, and sp is set only in onCreate, so onCreate must run
 * before makeSearch.
 */
package com.zenvomex.mobileapp.search;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.google.analytics.tracking.android.EasyTracker;
import com.zenvomex.mobileapp.LocationService;
import com.zenvomex.mobileapp.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SearchActivity extends SherlockFragmentActivity implements CountClickListener, SaveClickListener{
	FragmentManager fragmentManager;
	AutoCompleteTextView searchACTV;
	private ImageView backIcon;
	
	public ProductSuggestTask task;
	
	ProgressBar progressBar;

	private SharedPreferences sp;
	
	protected int storeLastId;
	protected int priceLastId;

	/**
	 * Set in onCreate from the "searchRadius" preference, 20 when nothing is stored, and sent as
	 * the dist parameter.
	 */
	public static int searchRadius;

	/**
	 * Set to "km" when the distanceScale preference is 1 (also its default), otherwise "mi". It is
	 * sent as the du parameter.
	 */
	public static String distanceUnit;
	
	public static float searchLat;
	public static float searchLng;
	public static String searchCity;
	
	public static float homeLat;
	public static float homeLng;
	public static String homeCity;

	public static String currentCity;
	public static String currentCountry;

	/**
	 * Both start at 0 and are sent as plow and phigh in every search URL, and copied into each
	 * results fragment's arguments.
	 */
	public static int priceLow = 0;
	public static int priceHigh = 0;

	public ArrayList pNames;

	public String searchString;

	public int storeCount;
	public int productCount;
	public int priceCount;

	public int saleCount;
	public int askCount;

	public int marketCount;
	
	public int onlineCount;
	
	public int totalCount;
	
	String lastSearchString;
	TextView lastSearchTV;
	public Drawable[] drawables;
	
	
	public boolean dontFinish;
	public boolean LoadingNextData;
	public boolean noMoreItems;
	Bundle bundle;

	
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.search_new);
		
		ActionBar actionBar = getSupportActionBar();
		actionBar.hide();			
		
		searchACTV = (AutoCompleteTextView) findViewById(R.id.search);
		backIcon = (ImageView) findViewById(R.id.backIcon);
		lastSearchTV = (TextView) findViewById(R.id.lastSearchTV);
		
		progressBar = (ProgressBar)findViewById(R.id.progressBar);
		
		searchACTV.requestFocus();
		
		fragmentManager = getSupportFragmentManager();
		fragmentManager.addOnBackStackChangedListener(new BackStackEmptyListener(this));
		
		backIcon.setOnClickListener(new BackButtonClickListener(this));
		
		
		sp = getSharedPreferences("UserDetails", Context.MODE_PRIVATE);
		
	

		// The empty default means a first run shows no previous-search line.
		lastSearchString = sp.getString("last_search_string","");
		
		if(lastSearchString!=null && !lastSearchString.equals("")){
			String to_show = "Previously searched for: "+lastSearchString;
			SpannableStringBuilder ssb = new SpannableStringBuilder(to_show);
			// Only the query is coloured. 25 is the length of the "Previously searched for: "
			// prefix, so this offset must change if the prefix text does.
			ssb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_blue)), 25, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			
			lastSearchTV.setVisibility(View.VISIBLE);
			lastSearchTV.setText(ssb);
		}
		
		lastSearchTV.setOnClickListener(new LastSearchClickListener(this));
		
		//get lat/lng and radius relevant for search
		
		searchRadius = sp.getInt("searchRadius", 20);
		
		// With nothing stored, the live location from LocationService is used.
		searchLat = sp.getFloat("searchLat", (float) LocationService.curLat);
		searchLng = sp.getFloat("searchLng", (float) LocationService.curLng);
		searchCity = sp.getString("searchCity", null);
		
		// A stored value of exactly 0 on either axis counts as unset. The feed location is then
		// used and written back as the search location, so the next launch reads it directly.
		if(searchLat == 0 || searchLng == 0){
			searchLat = sp.getFloat("feed_lat", (float) LocationService.curLat);
			searchLng = sp.getFloat("feed_lng", (float) LocationService.curLng);
			searchCity = sp.getString("feed_city", null);
		
			SharedPreferences.Editor editor = sp.edit();
			editor.putFloat("searchLat", searchLat);
			editor.putFloat("searchLng", searchLng);
			editor.putString("searchCity", searchCity);
			editor.commit();
		}
		
		//get lat/lng and city relevant to user in case needed
		try {
			Geocoder geocoder = new Geocoder(this, Locale.getDefault());
			// If the geocoder throws, or returns an empty list so that get(0) throws, the city and
			// country are looked up by GeocodeCityTask instead.
			List<Address> addresses = geocoder.getFromLocation(LocationService.curLat, LocationService.curLng, 1);
			Address address = addresses.get(0);
	
			currentCity = address.getLocality();
			// Falls back to the sub-admin area when the locality is null or empty.
			if(currentCity ==null || currentCity.equals(""))currentCity = address.getSubAdminArea();
			currentCountry = address.getCountryName();
		} catch (Exception e) {
			new GeocodeCityTask(this).execute("2",""+LocationService.curLat,""+LocationService.curLng);
		}

		
		 // If no "city" is stored, currentCity is used. It may still be null here when the lookup
		 // was handed to the background task.
		 homeCity = sp.getString("city", currentCity);
		 
		 homeLat = sp.getFloat("lat",(float)  LocationService.curLat);
		 homeLng = sp.getFloat("lng", (float) LocationService.curLng);
		//User Location Selection
		
		
		int type = sp.getInt("distanceScale", 1);

		if (type == 1) {
			distanceUnit = "km";
		} else {
			distanceUnit = "mi";
		}
		
		InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		mgr.showSoftInput(searchACTV, InputMethodManager.SHOW_FORCED);

		searchACTV.addTextChangedListener(new SearchTextWatcher(this));

		searchACTV.setOnEditorActionListener(new SearchEditorActionListener(this));

		searchACTV.setOnItemClickListener(new SuggestionClickListener(this));

	}
		/**
		 * Saves the query as the last search before requesting, so the next onCreate shows it.
		 * Content type 0 keeps stype at "all", and start index 0 asks for the first page.
		 */
		final void makeSearch(String searchString) {

		this.searchString = searchString;

		SharedPreferences.Editor editor = sp.edit();
		editor.putString("last_search_string", searchString);
		editor.commit();
		
		 // format => "search/getResults?q=String&lat=Float&lng=Float&dist=Integer&plow=Integer&phigh=Integer&stype=String&du=String&start_index=Integer"
		 String url = generateSearchUrl(0, searchString, searchLat, searchLng, searchRadius, priceLow, priceHigh, distanceUnit,0);
		 new CountsSearchTask(this, (byte) 0).execute(new String[] { url });
		 
	}

		/**
		 * Maps a content-type code to stype: 13 products, 14 stores, 4 prices, 17 markets, 18
		 * online, 21 sales, 22 asks. Any other code, including 0, keeps "all".
		 */
		public static String generateSearchUrl(int content_type, String search_string, float user_lat,
			float user_lng, int search_radius, int price_low, int price_high, String distanceUnit, int startIndex) {

		String search_type = "all";
		switch (content_type) {
		case 13:
			search_type = "products";
			break;
		case 14:
			search_type = "stores";
			break;
		case 4:
			search_type = "prices";
			break;
		case 17:
			search_type = "markets";
			break;
		case 18:
			search_type = "online";
			break;
		case 21:
			search_type = "sales";
			break;

		case 22:
			search_type = "asks";
			break;

		}

		// Only the query is URL-encoded. For example, type 4, query "red shoes", lat 1.5, lng 2.5,
		// radius 20, prices 0 and 0, unit "km" and start 0 give
		// search/getResults?q=red%20shoes&lat=1.5&lng=2.5&dist=20&plow=0&phigh=0&stype=prices&du=km&start_index=0.
		String url = "search/getResults?q=" + Uri.encode(search_string) + "&lat=" + user_lat + "&lng=" + user_lng
				+ "&dist=" + search_radius + "&plow=" + price_low + "&phigh=" + price_high + "&stype=" + search_type
				+ "&du=" + distanceUnit + "&start_index="+startIndex;
		
		return url;

	}
		

	@Override
	public void onBackPressed() {
		super.onBackPressed();	
		// Runs after super.onBackPressed so it applies to the transition that call starts.
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

	}

	@Override
	public void onCountClick(int content_type) {

		// Code 14 opens StoreSearchFragment with storeCount. Any unlisted code opens the same
		// fragment and count as code 4.
		SherlockFragment resultsFragment = null;
		Bundle bundle = new Bundle();
		// Any exception while building or committing the transaction is caught and shown as a
		// toast instead.
		try{
		switch (content_type) {
		case 14:
			resultsFragment = new StoreSearchFragment();
			bundle.putInt("count", storeCount);
			break;
		case 13:
			resultsFragment = new ProductSearchFragment();
			bundle.putInt("count", productCount);
			break;
		case 4:
			resultsFragment = new PriceSearchFragment();
			bundle.putInt("count", priceCount);
			break;
		case 17:
			resultsFragment = new MarketSearchFragment();
			bundle.putInt("count", marketCount);
			break;
		case 18:
			resultsFragment = new OnlinePriceSearchFragment();
			bundle.putInt("count", onlineCount);
			break;
		case 21:
			resultsFragment = new SaleSearchFragment();
			bundle.putInt("count", saleCount);
			break;
		case 22:
			resultsFragment = new AskSearchFragment();
			bundle.putInt("count", askCount);
			break;
			
		default: 
			resultsFragment = new PriceSearchFragment();
			bundle.putInt("count", priceCount);
			break;
		}

		// Whatever the content type, the bundle always carries the query, the price bounds and the
		// search location.
		bundle.putString("search_string", searchString);
		// The price bounds are taken from priceLow and priceHigh.
		bundle.putInt("price_low", priceLow);
		bundle.putInt("price_high", priceHigh);
		// searchLat and searchLng are floats widened to double here, so the fragments must read
		// them with getDouble.
		bundle.putDouble("user_lat", searchLat);
		bundle.putDouble("user_lng", searchLng);

		resultsFragment.setArguments(bundle);
		FragmentTransaction ft = fragmentManager.beginTransaction();
		ft.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right);
		// Each result screen is pushed on the back stack as "results_frag", so Back pops it and
		// shows the previous screen.
		ft.replace(R.id.resultsContainer, resultsFragment).addToBackStack("results_frag");
		ft.commit();
	}catch(Exception e){
		Toast.makeText(this, "Unable to process. Try later", Toast.LENGTH_LONG).show();
	}
	}
	
	@Override
	public void onSaveClick() {
		// Repeats the last query when one exists. Only otherwise is the trimmed text from the
		// search box used.
		if (searchString != null && !searchString.equals(""))
			makeSearch(searchString);
		else
			makeSearch(searchACTV.getText().toString().trim());

	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if(searchACTV!=null)
		{
		searchACTV.requestFocus();
		
		InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// This toggles the keyboard, so if it is already showing the call hides it.
		mgr.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// Analytics tracking is paired: it starts here and stops in onStop.
		EasyTracker.getInstance().activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
	    EasyTracker.getInstance().activityStop(this);
	}
	 


}
