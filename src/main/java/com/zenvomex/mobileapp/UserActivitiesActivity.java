/*
 * Shows one user's activities as a paged list. onCreate builds the ListView with a footer and a
 * UserActivitiesAdapter over search_items_list, works out which user to show, starts the first
 * ActivitiesLoadTask, and then gives scrolling, item clicks and the delete animation to helper
 * classes that each receive this activity. The fields those helpers may need, such as paging
 * flags, the last response and row indexes, are not private, so code holding the activity can
 * reach them. onResume closes the screen after a recorded logout, and onStart/onStop report
 * visibility to analytics.
 */
package com.zenvomex.mobileapp;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ListView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.google.analytics.tracking.android.EasyTracker;
import com.zenvomex.mobileapp.adapters.UserActivitiesAdapter;
import com.zenvomex.mobileapp.search.SearchActivity;

import java.util.ArrayList;

public class UserActivitiesActivity extends SherlockActivity {
	
	protected int lastId;
	protected int lastIndex;
	
	View footerView;
	
	public  String response;
	public int length ;
	/**
	 * Because this array is static, all instances of the activity share one copy, and it outlives
	 * any single screen.
	 */
	public static int[][] items;
	public static int deletedRow;
	ListView activitiesListView;
	
	ArrayList search_items_list = new ArrayList();
    UserActivitiesAdapter activitiesAdapter;

    public boolean LoadingNextData;
    public boolean noMoreItems;
    private ActionBar actionBar;
    
    public boolean notFirst;
    
    int userId;
    
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.similar_prices);
		
		
	    final LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    // The slide-out animation is built once and shared with the adapter, and its listener is
	    // given this activity so the animation callbacks can reach the list state.
	    Animation animation = AnimationUtils.loadAnimation(UserActivitiesActivity.this, android.R.anim.slide_out_right);
	    animation.setAnimationListener(new DeleteAnimationListener(this));

		activitiesListView = (ListView)findViewById(R.id.priceSearchListView);
		
		//load footerview	  
	    footerView =  inflater.inflate(R.layout.footer, activitiesListView, false);
		// The footer is added before setAdapter because older Android versions throw if a footer
		// is added after an adapter is set.
		activitiesListView.addFooterView(footerView);
		
		activitiesAdapter = new UserActivitiesAdapter(this, search_items_list, activitiesListView, animation);
		activitiesListView.setAdapter(activitiesAdapter);
		
        //ActionBarSherlock set title and icon
	    actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setTitle("Activities");
		actionBar.setLogo(null);
		
		// A missing "user_id" extra reads as 0, the same as an explicit 0. Either falls back to
		// the logged-in id saved in UserDetails, which is itself 0 when nothing is stored.
		userId = getIntent().getIntExtra("user_id", 0);
		if(userId==0)
		{
		   SharedPreferences userDetails = getSharedPreferences("UserDetails", Context.MODE_PRIVATE); 
		   userId = userDetails.getInt("userId", 0); 
        }   		
		
		// Starts the first load off the UI thread. The scroll listener is registered only after
		// this task has been started.
		new ActivitiesLoadTask(this, (byte) 0).execute(new String[] { "", "" });
		
		activitiesListView.setOnScrollListener(new EndlessScrollListener(this));
		
		activitiesListView.setOnItemClickListener(new ActivityItemClickListener(this));		


	}
	
	
	 @Override
	    public boolean onOptionsItemSelected(MenuItem item) {
	        // Home closes the screen, and the search icon opens SearchActivity with a slide
	        // transition. Every item returns true, including unknown ones, so nothing is passed to
	        // super.
	        switch (item.getItemId()) {
	            case android.R.id.home:
	            	finish();
	            	break;
	            case R.id.searchIcon:
	        		Intent newintent = new Intent(UserActivitiesActivity.this,SearchActivity.class);
	        		startActivity(newintent);	  
	        		// This has to come right after startActivity so that it replaces the default
	        		// transition for that launch.
	        		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	        		break;
	        }
	        return true;
	    }
    	
    	 @Override
	        public boolean onCreateOptionsMenu(Menu menu) {
	            MenuInflater mi = getSupportMenuInflater();
	            mi.inflate(R.menu.only_search_menuitem, menu);

	            return super.onCreateOptionsMenu(menu);
	        }

		@Override
		 protected void onResume() {
 			super.onResume();

            SharedPreferences userDetails = getSharedPreferences("UserDetails", Context.MODE_PRIVATE);
            boolean hasLoggedOut = userDetails.getBoolean("hasLoggedOut", false);
            // The screen finishes only when a logout was recorded and the intent explicitly
            // carries toLogin=false. A missing extra defaults to true, so such screens stay open.
            if(hasLoggedOut && getIntent().getBooleanExtra("toLogin", true)==false)
            {
            	finish();
            }

 		} 
 		
 		@Override
		public void onStart() {
 		super.onStart();
 		   EasyTracker.getInstance().activityStart(this);
 		}
 			
 			@Override
		public void onStop() {
 			   super.onStop();
 			   // Stop the analytics tracking
 			   EasyTracker.getInstance().activityStop(this);
 			}
	
}
