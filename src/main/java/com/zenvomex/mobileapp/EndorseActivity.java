/*
 * Lists the endorsements for one entry, reusing the notifications layout with a footer view added.
 * onCreate reads the type (store or market, with store as the default) and the entry id from the
 * intent. It then attaches the footer and an EndorseAdapter over endorse_items_list, and starts
 * LoadEndorseListTask with the id as a string. Item clicks go to EndorseItemClickListener.
 */
package com.zenvomex.mobileapp;

import android.content.Context;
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
import com.zenvomex.mobileapp.adapters.EndorseAdapter;

import java.util.ArrayList;

public class EndorseActivity extends SherlockActivity
{
	ListView listView;
	EndorseAdapter endorseAdapter;
	View footerView;
	public String response;
	ArrayList endorse_items_list;
	private ActionBar actionBar;
	/**
	 * Values of the "type" extra passed to the adapter; STORE_TYPE is also used when the extra is
	 * absent.
	 */
	private final int STORE_TYPE = 1;
	private final int MARKET_TYPE = 2;
	int type;
	private int entry_id;
	public EndorseActivity()
	{
		// Created in the constructor so the list exists before onCreate hands it to the adapter.
		endorse_items_list = new ArrayList();
	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notifications);
		
		actionBar=getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setTitle("Endorse");
		actionBar.setLogo(null);
		
		
		type = getIntent().getIntExtra("type", STORE_TYPE);
		// A missing extra gives id 0, which is still sent to the load task, as "0".
		entry_id = getIntent().getIntExtra("entry_id", 0);
		
		listView = (ListView) findViewById(R.id.notificationsListView);
		
		LayoutInflater inflater = (LayoutInflater)getSystemService
				 (Context.LAYOUT_INFLATER_SERVICE);
		footerView = inflater.inflate(R.layout.footer, listView, false);
		// The footer is added before setAdapter, because older ListView versions reject
		// addFooterView once an adapter is set.
		listView.addFooterView(footerView);
		
		endorseAdapter = new EndorseAdapter(this, endorse_items_list, listView, type);
		listView.setAdapter(endorseAdapter);	
		
		new LoadEndorseListTask(this).execute(entry_id+"");	
		
		listView.setOnItemClickListener(new EndorseItemClickListener(this));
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
		
		if(mUserDetails.getBoolean("hasLoggedOut", false))
		{		
			// Finishes only when the user is logged out and "toLogin" was explicitly passed as
			// false.
			if(!this.getIntent().getBooleanExtra("toLogin", true))
				this.finish();	
		}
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
}
