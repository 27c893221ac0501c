/*
 * Shows a list of people loaded from the URL passed in the "url" extra. onCreate sets up the list,
 * the progress bar and the "People" action bar, then starts PeopleListTask with this activity and
 * the URL. The list, adapter and progress bar fields are not private, so code holding the activity
 * can reach them, while home closes the screen and onStart/onStop report to analytics.
 */
package com.zenvomex.mobileapp;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.google.analytics.tracking.android.EasyTracker;
import com.zenvomex.mobileapp.adapters.FriendsListAdapter;

import java.util.ArrayList;

public class UsersListActivity extends SherlockActivity {

	ListView usersList;
	ArrayList user_items_list = new ArrayList();    
    public FriendsListAdapter UsersListAdapter;
    private ActionBar actionBar;
    ProgressBar progressBar;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.users_list_nocount);

        usersList = (ListView)findViewById(R.id.usersListView);
        progressBar = (ProgressBar)findViewById(R.id.progressBar);
		actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setTitle("People");
		actionBar.setLogo(null);

        // Null when the extra is absent, and passed on to the task unchanged.
        String jsonUrl = getIntent().getStringExtra("url");

 		// The activity is passed twice, once for each of the task's two constructor parameters.
 		new PeopleListTask(UsersListActivity.this,UsersListActivity.this).execute(new String[]{jsonUrl});
 		
       
    }
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
    {
       super.onCreateOptionsMenu(menu);
       return true;
    }
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result;

		switch (item.getItemId()) {
		case android.R.id.home:
			// app icon in action bar clicked; go home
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

}
