/*
 * Shows a list of badges for one user. onCreate attaches a footer and a SearchAdapter to the
 * notifications ListView, chooses the user id and starts BadgesLoadTask with it. The id comes from
 * the user_id intent extra and falls back to the signed-in user stored in the UserDetails
 * preferences. The action bar's up arrow closes the screen.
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
import com.zenvomex.mobileapp.search.SearchAdapter;

import java.util.ArrayList;

public class BadgesListActivity extends SherlockActivity {
	
	 /**
	  * Starts empty and is handed to the adapter in onCreate.
	  */
	 ArrayList badges_items = new ArrayList();
     SearchAdapter badgesAdapter;
     ListView badgesList;
     
     // Footer shown at the bottom of the list
 	View footerView;

     public String response;
 	
 	// The current user
 	private int currentUserId;
 	
 	
 	// The user we are viewing
 	private int userId;

	@Override
	 public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      
      setContentView(R.layout.notifications);
      
      ActionBar ab = getSupportActionBar();
      ab.setDisplayHomeAsUpEnabled(true);
      ab.setDisplayShowHomeEnabled(false);
      ab.setDisplayShowTitleEnabled(true);
      ab.setTitle("Badges");
 	  ab.setLogo(null);
      
      badgesList = ((ListView) findViewById(R.id.notificationsListView));
      
   // The footer shown in listviews
		LayoutInflater inflater = (LayoutInflater)this.getSystemService(LAYOUT_INFLATER_SERVICE);
		footerView = inflater.inflate(R.layout.footer, badgesList, false);
		// The footer is added before setAdapter, because older ListView versions only show footers
		// added in that order.
		badgesList.addFooterView(footerView);
      
		badgesAdapter = new SearchAdapter(this, badges_items, badgesList);
		
		badgesList.setAdapter(badgesAdapter);
     	
     	// Shared preferences file
 		SharedPreferences sharedPreferences = getSharedPreferences("UserDetails", MODE_PRIVATE);
 		// Current user id
 		currentUserId = sharedPreferences.getInt("userId", 0);
 		
 		// A value of 0 means no extra was passed, so the screen shows the current user's own
 		// badges.
 		userId = getIntent().getIntExtra("user_id", 0);
     	if(userId == 0)
     		userId = currentUserId;
     	
     	  // The chosen id is passed to the task as its only string argument.
     	  new BadgesLoadTask(this).execute(new String[]{userId+""});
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
	
}
