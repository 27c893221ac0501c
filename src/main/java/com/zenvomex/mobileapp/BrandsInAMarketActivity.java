/*
 * Lists the brands of one market. onCreate reads the market_id extra, attaches a footer and a
 * BrandsListAdapter to the ListView, starts BrandsLoader with that id and then sets up the action
 * bar. onResume closes the screen after sign-out. onStart and onStop report the activity to
 * EasyTracker analytics.
 */
package com.zenvomex.mobileapp;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.google.analytics.tracking.android.EasyTracker;
import com.zenvomex.mobileapp.adapters.BrandsListAdapter;

import java.util.ArrayList;

public class BrandsInAMarketActivity extends SherlockActivity {
	
	ArrayList brandNames = new ArrayList();
    public BrandsListAdapter bla;
    ListView brandsList;
    public String response;
    private int marketId;
    
    // Footer shown at the bottom of the list
	View footerView;

	private com.actionbarsherlock.app.ActionBar actionBar;
	
	
	
	@Override
	 public void onCreate(Bundle savedInstanceState) {
     super.onCreate(savedInstanceState);
     
       
     setContentView(R.layout.notifications);
     brandsList = ((ListView) findViewById(R.id.notificationsListView));
     
     // Defaults to 0 when the extra is missing, and that 0 is still sent to the loader.
     marketId = getIntent().getIntExtra("market_id", 0);
     
  // The footer shown in listviews
		LayoutInflater inflater = (LayoutInflater)this.getSystemService(LAYOUT_INFLATER_SERVICE);
		footerView = inflater.inflate(R.layout.footer, brandsList, false);
		// Added before setAdapter, because older ListView versions need that order for the footer
		// to appear.
		brandsList.addFooterView(footerView);
     
		bla = new BrandsListAdapter(this, brandNames, brandsList);
		
		//Setup listview and Adapter
		brandsList.setAdapter(bla);
     	
		
		// The market id is passed to the loader as its only string argument.
		new BrandsLoader(this).execute(new String[]{marketId+""});
     	
		
        
     
     
     actionBar = getSupportActionBar();
     
     actionBar.setDisplayHomeAsUpEnabled(true);
     actionBar.setDisplayShowHomeEnabled(false);
     actionBar.setDisplayShowTitleEnabled(true);
     actionBar.setTitle("Brands");
 	  actionBar.setLogo(null);
        
}
	 
	 
	 @Override
	    public boolean onOptionsItemSelected(MenuItem item) {
	        boolean retVal = true;
	        switch (item.getItemId()) {
	        case android.R.id.home:
	            finish();
	            break;

	        default:
	            retVal = super.onOptionsItemSelected(item);
	            break;
	        }
	        return retVal;
	    }
	 
	 
	 @Override
	    public boolean onCreateOptionsMenu(Menu menu) {
		    super.onCreateOptionsMenu(menu);
	    	return true;
	    }

	 
	 @Override
		protected void onResume() {
			super.onResume();
			
			// Close this activity if the user has signed out
			   SharedPreferences sharedPreferences = getSharedPreferences("UserDetails", MODE_PRIVATE);
			   boolean hasLogedOut = sharedPreferences.getBoolean("hasLoggedOut", false);
				// The toLogin extra defaults to true, so this flag is false unless the intent
				// carried toLogin=false. The screen closes only when that is the case and the
				// hasLoggedOut preference is also set.
				boolean closeBecauseOfLogOut = !getIntent().getBooleanExtra("toLogin", true);
				
				if(hasLogedOut && closeBecauseOfLogOut)
					finish();
				
			
		}
		
		@Override
		  public void onStart() {
		    super.onStart();
		    // Paired with activityStop in onStop so the tracker gets matching start and stop calls
		    // for this activity.
		    EasyTracker.getInstance().activityStart(this);
		  }

		  @Override
		  public void onStop() {
		    super.onStop();
		    EasyTracker.getInstance().activityStop(this);
		  }
	

}
