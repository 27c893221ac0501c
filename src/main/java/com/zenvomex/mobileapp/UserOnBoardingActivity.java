/*
 * Onboarding screen where the user picks brands (type 1) or categories (any other type) from a
 * list that loads more items as it scrolls. onCreate reads the launch extras, caches drawables,
 * builds the header, footer and UserOnBoardAdapter over brand_items_list, and starts the first
 * OnBoardingLoadTask. It then gives the continue button, item taps and scrolling to helper classes
 * that receive this activity, and those helpers can use its non-private fields such as
 * selected_ids and the paging flags. Back on the type 2 screen during a non-registration flow
 * announces the login through the shared notifier, then either just closes or opens FeedActivity.
 */
package com.zenvomex.mobileapp;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.google.analytics.tracking.android.EasyTracker;
import com.zenvomex.mobileapp.adapters.UserOnBoardAdapter;

import java.util.ArrayList;

public class UserOnBoardingActivity extends SherlockActivity {

	private ActionBar actionBar;
	private View headerView;

	int type;
	public String response;
	int SDK;
	ProgressDialog dialog;

	private ArrayList brand_items_list = new ArrayList();
	ArrayList<String> selected_ids = new ArrayList<String>();

	protected boolean noMoreItems;
	protected boolean LoadingNextData;
	UserOnBoardAdapter userOnBoardAdapter;
	ListView listView;
	View footerView;
	protected boolean non_registration;
	LoginNotifier lOb;
	boolean finish;

	Drawable iconDrawable;
	Drawable inActiveBackgroundDrawable;
	Drawable activeBackgroundDrawable;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.onboard_listview);
		
		// When true, back from the type 2 flow only closes this screen and does not open the feed.
		finish = getIntent().getBooleanExtra("finish", false);
		
		// This comes from the same SharedSingletons getter that UserProfileActivity observes, so
		// announceLogin here goes to its observers.
		lOb = SharedSingletons.getFollowStore();
				
		SDK = android.os.Build.VERSION.SDK_INT;
        dialog = new ProgressDialog(this);
        dialog.setCancelable(false);
        // The tick icon and both border backgrounds are loaded once per activity and kept in
        // fields.
        iconDrawable = getResources().getDrawable(R.drawable.ic_tick);
    	activeBackgroundDrawable = getResources().getDrawable(R.drawable.bg_green_border_transparent_solid);
    	inActiveBackgroundDrawable = getResources().getDrawable(R.drawable.bg_grey_border_transparent_solid);
        
        Button continueButton = (Button)findViewById(R.id.nextButton);
		  // getExtras() is null when the intent has no extras, so the launcher must pass extras.
		  // Absent keys read as 0 and false, and a type of 0 shows the categories screen.
		  type = getIntent().getExtras().getInt("type");
		 non_registration = getIntent().getExtras().getBoolean("non_registration");
		actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setLogo(null);

		listView = (ListView) findViewById(R.id.listView);
		
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    
		headerView = inflater.inflate(R.layout.onboard_listview_header, listView, false);
		// Only type 1 gets the brands title and prompt. Every other value, including a missing 0,
		// gets the categories text.
		if(type==1)
		{
			actionBar.setTitle("Brands");
			TextView text = (TextView)headerView.findViewById(R.id.text);
			text.setText("Select the brands you admire");
		}else
		{
			actionBar.setTitle("Categories");
			TextView text = (TextView)headerView.findViewById(R.id.text);
			text.setText("Select the categories you like");
		}
		
		footerView = inflater.inflate(R.layout.footerview_with_progressbar, listView, false);
        userOnBoardAdapter = new UserOnBoardAdapter(this, brand_items_list, listView);

		// The header and footer are attached before setAdapter, as older Android versions require.
		listView.addHeaderView(headerView);
		listView.addFooterView(footerView);		
		listView.setAdapter(userOnBoardAdapter);
		
	    // Starts the first page load once the adapter is attached, so results have a list to fill.
	    new OnBoardingLoadTask(this, (byte) 0).execute(new String[] { "" });

		continueButton.setOnClickListener(new ContinueClickListener2(this));
		listView.setOnItemClickListener(new OnBoardingItemClickListener(this));		

		listView.setOnScrollListener(new OnBoardingScrollListener(this));

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result;

		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			result = true;
			break;
		default:
			result = super.onOptionsItemSelected(item);
			break;
		}
		return result;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
    {
       super.onCreateOptionsMenu(menu);
       return true;
    }

	@Override
	public void onStart() {
		super.onStart();
		
		   // Start the analytics tracking
		   EasyTracker.getInstance().activityStart(this);

		
		
	}

	@Override
	public void onStop() {
		   // Stop the analytics tracking
		   super.onStop();
		   EasyTracker.getInstance().activityStop(this);

	}

	@Override
	public void onBackPressed() {

		// Extra work happens only for type 2 with non_registration. Every other case goes straight
		// to the default back behaviour.
		if (type == 2) {
			if(non_registration)
			{				
		        SharedPreferences userDetails = getSharedPreferences("UserDetails", Context.MODE_PRIVATE); 
		        // Announces the stored user id to the observers of the shared notifier. The id is
		        // 0 when no id was saved.
		        lOb.announceLogin(userDetails.getInt("userId", 0));

		        //finish as there was no feed to pop from stack
		        if(finish)
		        {
		        	finish();
		        }else
				{
			        // When feed_type is true, the feed is given the current LocationService
			        // coordinates and current=true. Otherwise only the user id is passed.
			        boolean feed_type = userDetails.getBoolean("feed_type", false); //true causes loading of lat and lng from intent that is start my lat and lng

			        Intent intent = new Intent(UserOnBoardingActivity.this,FeedActivity.class);
					if(feed_type==true)
					{
				        intent.putExtra("feed_lat", LocationService.curLat); 
				        intent.putExtra("feed_lng", LocationService.curLng); 
				        
				        intent.putExtra("current", true);
					}	
				    intent.putExtra("userId", userDetails.getInt("userId", 0)); 

					//clear all activities on top of myFeed 
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);    			       
					finish();				
				}
			}
		}

		// This runs in every branch, including after the explicit finish() calls above.
		super.onBackPressed();

	}
}
