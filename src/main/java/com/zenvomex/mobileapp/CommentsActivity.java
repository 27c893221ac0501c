/*
 * Shows the comment list for one entry and hands a summary back to the caller when the user
 * presses back. onCreate reads the url, id and entry type from the intent extras. It binds
 * comments_items_list to a CommentsAdapter and starts a CommentsLoadTask on the url. The send
 * button and list item clicks go to listeners that share the same EditText. On back, the adapter's
 * values are scanned to report the total count and at most two comments flagged as new.
 */
package com.zenvomex.mobileapp;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.google.analytics.tracking.android.EasyTracker;
import com.zenvomex.mobileapp.adapters.CommentsAdapter;

import java.util.ArrayList;

import org.json.JSONArray;

public class CommentsActivity extends SherlockActivity
{
	public int parent_id;
	public String response;
	/**
	 * The backing list given to the adapter in onCreate, so the constructor creates it before
	 * onCreate runs.
	 */
	public ArrayList comments_items_list;
	CommentsAdapter commentsAdapter;
	ProgressDialog dialog;
	String url;
	public int entryId;
	private ActionBar actionBar;
	private ListView commentsListView;
	public JSONArray JArray;
	public String entry;
	private ArrayList newComments;
	public CommentsActivity()
	{
		comments_items_list = new ArrayList();
		parent_id = 0;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comments);

		Button sendComment = (Button) findViewById(R.id.sendComment_comments);
		url = getIntent().getExtras().getString("url");
		entryId=getIntent().getExtras().getInt("id");
		entry=getIntent().getExtras().getString("entryType");
		commentsListView = (ListView) findViewById(R.id.commentsListView);
		commentsAdapter = new CommentsAdapter(this, comments_items_list, commentsListView,entry);
		commentsListView.setAdapter(commentsAdapter);
		dialog = new ProgressDialog(this);
		// Registered before the load task starts, so a cancel during loading reaches this
		// activity's listener.
		dialog.setOnCancelListener(new CommentsCancelListener(this));
		new CommentsLoadTask(this, (byte) 0).execute(new String[]{url});
		actionBar=getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);//sets ui of the Title bar
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setTitle("Comments");
		actionBar.setLogo(null);
		
		EditText commentText = (EditText) findViewById(R.id.currentUserComment_comments);
		sendComment.setOnClickListener(new CommentSendClickListener(this, commentText));	
		commentsListView.setOnItemClickListener(new CommentItemClickListener(this, commentText));	
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
			case android.R.id.home:
				this.finish();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
	    super.onCreateOptionsMenu(menu);
	    return true;
	}
	@Override
	protected void onResume()
	{
		super.onResume();
		
		//Close this screen if the user has logged out
		SharedPreferences mUserDetails = getSharedPreferences("UserDetails", Context.MODE_PRIVATE);
		
		// Finishes only when the logged-out flag is set and the intent carries "toLogin" as false;
		// a missing extra reads as true and the screen stays open.
		if(mUserDetails.getBoolean("hasLoggedOut", false))
		{		
			if(!this.getIntent().getBooleanExtra("toLogin", true))
				this.finish();	
		}
	}
	@Override
	protected void onPause()
	{
		super.onPause();
		// Checked with isShowing so the dialog is dismissed only when it is visible, and is not
		// left on screen while this activity is paused.
		if((dialog!=null) && (dialog.isShowing()))
			dialog.dismiss();
		
	}
	   @Override
		public void onStart()
		{
			super.onStart();
			EasyTracker.getInstance().activityStart(this);
		}
		
		@Override
		public void onStop()
		{
			super.onStop();
			EasyTracker.getInstance().activityStop(this);
		}
		@Override
		public void onBackPressed()
		{
			newComments = new ArrayList();
			// count is the size of all the adapter's values, not only the new ones. For example,
			// values flagged isNew 0,1,0,1,1 give count 5, and newComments holds the entries at
			// indexes 1 and 3, where the loop stops.
			int count = commentsAdapter.values.size();
			for(int i = 0; i < count;i++)
			{
				if(((Comments)commentsAdapter.values.get(i)).isNew == 1)
					newComments.add((Comments)commentsAdapter.values.get(i));
				if(newComments.size() >= 2)
					break;
			}		
			Intent resultIntent = this.getIntent();
			resultIntent.putExtra("count", count);
			resultIntent.putParcelableArrayListExtra("comments", newComments);
			// The result is set before super.onBackPressed, which finishes the activity; the
			// launching intent itself carries the result.
			this.setResult(RESULT_OK, resultIntent);
			super.onBackPressed();
		}
}
