/*
 * Android screen that pre-fills a form for a wanted product: its name, price, city, currency and a
 * "by date". onCreate takes the user's coordinates from intent extras or, failing that, from the
 * "UserDetails" preferences, then reverse-geocodes them to fill the city and to pick a default
 * currency through the country code. When Geocoder throws, a LocationLookupTask3 is started with
 * "2" and the coordinates. Helper listener objects receive this activity: date picks come back
 * through onDateSet, which enforces the three-day minimum, and a chosen location comes back
 * through onActivityResult under GET_USER_LOCATION.
 */
package com.zenvomex.mobileapp;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.google.analytics.tracking.android.EasyTracker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

public class QuickIWantActivity extends SherlockActivity implements DatePickerDialog.OnDateSetListener{

	/**
	 * Set once in onCreate as the current time plus THREE_DAYS; onDateSet measures every picked
	 * date against it.
	 */
	private long ThreeDaysLater;
	EditText cityET;
	EditText productPriceET;
	EditText dateET;
	private String DefaultDate;
	private ActionBar actionBar;
	ProgressDialog dialog;
	private ProgressDialog dialog2;
	 
	protected ProductSearchTask task;
 
    // Defining three days in milliseconds here
    final int THREE_DAYS = 259200000;

    	String [] countryCodes,countryCurrencies,uniqueCurrencies;
    protected String currentCountry = "";
    	AutoCompleteTextView currencyACTV;
    AutoCompleteTextView productNameET;
    private String productName;
    private String productPrice;
    private Button saveButton;
    public String currentCity;
    
    //for getting user location
  	private final int GET_USER_LOCATION = 0;  
  	String city = "";
  	String subLocation = "";
  	double MyLat = 0.0, MyLng = 0.0;
  	double CurrentLat = 0;
  	double CurrentLng = 0;
  	
  	/**
  	 * Sized for eight entries.
  	 */
  	String [] iwant_data = new String[8];
  	
  	ArrayList pNames = new ArrayList<String>();
  	int [] pIds = new int[20];
  	
  	 int defaultCurrencyPosition = 0;
  	
  	String currentCountryCode = "";
  	String userTypedCity = "";
  	
  	/**
  	 * One day in milliseconds (24 × 60 × 60 × 1000).
  	 */
  	private final long OneDay = 86400000L;
  	
  	int productId =0;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.quick_iwant);
		
		dialog = new ProgressDialog(this);
		dialog2 = new ProgressDialog(QuickIWantActivity.this);
    	
    	// Cancelling this dialog goes to CancelFinishListener, which is handed this activity.
    	dialog2.setOnCancelListener(new CancelFinishListener(this));
		
		actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setTitle("iWant");
        actionBar.setLogo(null);		
		
		ThreeDaysLater = System.currentTimeMillis() + THREE_DAYS;
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy",Locale.ENGLISH);
		// The default date is the day three days ahead, formatted dd/MM/yyyy with English digits;
		// it is also restored whenever a picked date is rejected.
		DefaultDate = sdf.format(new Date(ThreeDaysLater));
		
		//get user location
  		try{
  		MyLat = getIntent().getDoubleExtra("user_lat", 0.0);
  		MyLng = getIntent().getDoubleExtra("user_lng", 0.0);
  		}catch(Exception e)
  		{
  		}
  		
  		// A zero coordinate is read as "not supplied", so both values are then reloaded from
  		// stored preferences, which keep them as floats.
  		if(MyLat==0.0 || MyLng == 0.0)
  		{
  		try{
  			MyLat =  getSharedPreferences("UserDetails",Context.MODE_PRIVATE).getFloat("lat", 0);
  			MyLng =  getSharedPreferences("UserDetails",Context.MODE_PRIVATE).getFloat("lng", 0);
  			}catch(Exception e)
  			{}
  		}
  		
  		// The Current pair keeps the starting position; later only MyLat and MyLng are
  		// overwritten, by a picked location.
  		CurrentLat = MyLat;
  		CurrentLng = MyLng;
  		//end get user location
  		
  		cityET = (EditText)findViewById(R.id.cityET_quickIWant);
  		try{
			
			
			List<Address> addresses; int z = 0;
			Geocoder myLocation = new Geocoder(this, Locale.ENGLISH);
			// Asks for at most one result; an empty list makes get(0) throw, which lands in the
			// catch like any other geocoding failure.
			addresses = myLocation.getFromLocation(CurrentLat, CurrentLng,1); //here 1 represents max location result to returned, by documents it recommended 1 to 5			
			Address address = addresses.get(z);
			currentCountryCode = address.getCountryCode();
			currentCity = address.getLocality();
	    	currentCountry = address.getCountryName();  
	    	// When no locality is known, the sub-admin area is used; if both are null the field is
	    	// cleared.
	    	if(currentCity == null)
	    		currentCity = address.getSubAdminArea();    	
	    	if(currentCity != null)
	    		cityET.setText(currentCity);
	    	else
	    		cityET.setText("");
		} 
		catch(Exception e)
		{
			new LocationLookupTask3(QuickIWantActivity.this).execute(new String[]{"2",CurrentLat+"",CurrentLng+""});
		}  		
  		
  		
  		currencyACTV = (AutoCompleteTextView)findViewById(R.id.currencyAutoComplete_quickIWant);
  		//currency here
  		countryCodes = this.getResources().getStringArray(R.array.countries_codes); // country codes get
  		countryCurrencies = this.getResources().getStringArray(R.array.countries_currencies); //currency codes get
  		uniqueCurrencies  = this.getResources().getStringArray(R.array.unique_currenycodes); //unique currency codes
  		ArrayAdapter<String> currencyAdapter = new ArrayAdapter<String>(this,R.layout.currency_dropdown_text,uniqueCurrencies);
  		currencyACTV.setAdapter(currencyAdapter);
  		
  		// countryCodes and countryCurrencies are parallel arrays, so the index of the country code
  		// also selects its currency. For example, a code found at index 7 shows
  		// countryCurrencies[7]. If geocoding failed, the country code is still "", and the field
  		// is left blank.
  		defaultCurrencyPosition = indexOfIgnoreCase(countryCodes,currentCountryCode);
		if(defaultCurrencyPosition == -1) //if not found
			currencyACTV.setText("");
		else
			currencyACTV.setText((countryCurrencies[defaultCurrencyPosition]));
  		
  		//end currency here   	
  		   	
  		
  		productName = getIntent().getStringExtra("product_name");
  		productPrice = getIntent().getStringExtra("product_price");
  		productId = getIntent().getIntExtra("product_id",0); // get product id  		
  		
  		productNameET = (AutoCompleteTextView)findViewById(R.id.productNameET_quickIWant);
  		productPriceET = (EditText)findViewById(R.id.priceET_quickIWant);
  		dateET = (EditText)findViewById(R.id.dateET_quickIWant);
  		saveButton = (Button)findViewById(R.id.saveButton_quickIWant);
  		 		
  		productNameET.setText(productName);
  		productNameET.addTextChangedListener(new SearchTextWatcher(this));
  		
  		// A price of "0" leaves the field empty; any other price has its commas stripped, so
  		// "1,250" shows as "1250".
  		if(!productPrice.equals("0"))
  			productPriceET.setText(productPrice.replace(",", ""));
  		else
  			productPriceET.setText("");
  		
  		dateET.setText(DefaultDate);
  		dateET.setOnTouchListener(new DatePickerTouchListener(this));
  		cityET.setOnTouchListener(new SetLocationTouchListener(this));
  		saveButton.setOnClickListener(new SubmitIWantListener(this));
  		  		
  		
	}	
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
        boolean status = false;
        // The home/up arrow closes this screen; every other item goes to the superclass.
        switch (item.getItemId()) {
        case android.R.id.home:           
            finish();
            status = true;
            break;            
        default:
            status = super.onOptionsItemSelected(item);
        }
        return status;
    }
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {		
		// Returning true keeps the menu shown, although no items are added here.
		super.onCreateOptionsMenu(menu);
		return true;
	}
	
	@Override
	protected void onResume() {	
		super.onResume();	   
		// The screen closes only when the user has logged out and the intent carried toLogin
		// explicitly set to false; a missing extra defaults to true and keeps it open.
		boolean checkIsLoggedOut = getSharedPreferences("UserDetails",Context.MODE_PRIVATE).getBoolean("hasLoggedOut",false);
        if(checkIsLoggedOut)
        {
        	boolean checkHasToLogin = getIntent().getBooleanExtra("toLogin",true);
        	if(checkHasToLogin == false)
        		finish();
        }
		
	
	}
	
    @Override
    protected void onPause() {
    	super.onPause();
    	// Both progress dialogs are dismissed so neither stays on screen after the activity leaves
    	// the foreground.
    	if(dialog!=null)
    		dialog.dismiss();
    	if(dialog2 != null)
        	dialog2.dismiss();
    }
    
       
    
    
  
    
    
	protected static final int DATE_DIALOG_ID = 999;
	
	@Override
	public void onDateSet(DatePicker arg0, int yearTyped, int monthTyped, int dayTyped) {
		
		// DatePicker months are zero-based. Index 2 becomes "03", and day 5 becomes "05", giving
		// "05/03/yyyy".
		monthTyped +=1;
		String month = String.valueOf(monthTyped);
		String day = String.valueOf(dayTyped );
				
		
		if(monthTyped < 10)
			month = "0" + monthTyped;		
		if(dayTyped < 10)
			day = "0" + dayTyped;		
		
		
		// The calendar takes the zero-based month back and is set to midnight of the picked day.
		Calendar cal = new GregorianCalendar(yearTyped, monthTyped-1, dayTyped);					
		long enteredDateMillis = cal.getTimeInMillis();	
		// the picked date is at midnight, so allow up to a day before the exact three-day mark
		long beforeThreeDays = ThreeDaysLater - OneDay;
        // Suppose the screen opened at noon. ThreeDaysLater is then noon three days ahead, and
        // midnight of that day is 12 h earlier, which is within the one-day allowance and
        // accepted. Midnight of the day before is 36 h earlier and is rejected.
        if(beforeThreeDays<=enteredDateMillis)
        {  		
        	dateET.setText(day +"/"+month+"/"+yearTyped);
        }
        else
        {
        	Toast.makeText(QuickIWantActivity.this, "Set \"by date\", atleast 3 days from today", Toast.LENGTH_LONG).show(); 
        	dateET.setText(DefaultDate);
        }
        
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent)
	{
	// Cancelled or other results
	// leave the city unchanged.
	if(requestCode == GET_USER_LOCATION && resultCode == RESULT_OK)
	{
		try
		{
		// The coordinates are stored before geocoding so that the fallback lookup in the catch
		// uses the newly picked location.
		MyLat = intent.getDoubleExtra("lat", 0);
		MyLng = intent.getDoubleExtra("lng", 0);
		Geocoder myLocation = new Geocoder(this, Locale.ENGLISH);
		List<Address> addresses;
		addresses = myLocation.getFromLocation(intent.getDoubleExtra("lat", 0), intent.getDoubleExtra("lng", 0),1);
		Address address = addresses.get(0);
		String subadminArea = address.getSubAdminArea();
		city = address.getLocality();
		// As in onCreate, the sub-admin area stands in for a missing locality.
		if(city==null)
			city = subadminArea;
		subLocation = address.getSubLocality();
		cityET.setText(city);
		}catch(Exception e)
		{
			new LocationLookupTask3(QuickIWantActivity.this).execute(new String[]{"2",MyLat+"",MyLng+""});
		}
	}
	
	}
	
	/**
	 * Linear search that trims each entry but not str and returns the first case-insensitive
	 * match. An empty array, no match or a null str gives -1, because equalsIgnoreCase(null) is
	 * false.
	 */
	public static int indexOfIgnoreCase(String[] list, String str)
	{
		int i = 0;
	   int len = list.length;
	   for(i=0;i<len;i++)
	      if(list[i].trim().equalsIgnoreCase(str))
	           return i;
	   return -1;
	}            
	/**
	 * Same search over a raw ArrayList; each element is cast to String, so a non-String element
	 * throws ClassCastException.
	 */
	public static int indexOfIgnoreCase(ArrayList list, String str)
	{
		int i = 0;
	   int len = list.size();
	   for(i=0;i<len;i++)
	      if(((String) list.get(i)).trim().equalsIgnoreCase(str))
	           return i;
	   return -1;
	}
	
	
	   @Override
		public void onStart() {
			super.onStart();
			// Analytics tracking starts here and is paired with activityStop in onStop.
			EasyTracker.getInstance().activityStart(this);
		}

		@Override
		public void onStop() {
			super.onStop();
			EasyTracker.getInstance().activityStop(this);
		}
	
	
}
