/*
 * Shows the user's wish list in a ListView with a footer row. The list is backed by a
 * MyIWantsPublicAdapter over ask_items_list, which also gets a slide-out animation whose listener
 * is a SlideOutAnimationListener. onCreate starts a WishListLoadTask for the first page with
 * lastId, which is still its default of 0. It then attaches a scroll listener and an item click
 * listener that both get this activity. The menu offers search and home, and onStart and onStop
 * pair the analytics tracker calls.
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
import com.zenvomex.mobileapp.adapters.MyIWantsPublicAdapter;
import com.zenvomex.mobileapp.search.SearchActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class WishListActivity extends SherlockActivity {

	protected boolean LoadingNextData;

	/**
	 * Starts at 0, so the first load request sends "0".
	 */
	protected int lastId;

	public static SharedPreferences user_details;

	public boolean noMoreItems = false;

	public JSONArray JArray;

	public String response;

	public JSONObject jObj;

	public int length;

	public static int deletedRow;

	ListView listView;

	public boolean notFirst;
	View footerView;
	private ArrayList ask_items_list = new ArrayList();

	MyIWantsPublicAdapter askAdapter;

	private ActionBar actionBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.similar_prices);

		// actionbar
		actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setTitle("My WishList");
		actionBar.setLogo(null);

		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		listView = (ListView) findViewById(R.id.priceSearchListView);
		// Inflated against the list with attachToRoot false, so the list's layout params apply
		// while addFooterView does the actual attaching.
		footerView = inflater.inflate(R.layout.footer, listView, false);
		// Added before setAdapter, which older Android versions require for list footers.
		listView.addFooterView(footerView);

		Animation animation = AnimationUtils.loadAnimation(this, android.R.anim.slide_out_right);

		// The same animation object is handed to the adapter below, so the listener reacts to the
		// adapter's slide-outs.
		animation.setAnimationListener(new SlideOutAnimationListener(this));

		askAdapter = new MyIWantsPublicAdapter(this, ask_items_list, listView, animation);
		listView.setAdapter(askAdapter);

		// "" + lastId turns the id into the single string parameter, "0" on this first call.
		new WishListLoadTask(this, (byte) 0).execute(new String[] { "" + lastId });

		listView.setOnScrollListener(new WishListScrollListener(this));

		listView.setOnItemClickListener(new WishItemClickListener(this));
	}

	// action overflow menu
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		MenuInflater inflater = getSupportMenuInflater();
		inflater.inflate(R.menu.only_search_menuitem, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.searchIcon:

			Intent searchIntent = new Intent(WishListActivity.this, SearchActivity.class);
			startActivity(searchIntent);
			// The new screen slides in from the right while this one slides out to the left.
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			break;
		case android.R.id.home:
			finish();
			break;
		}

		// Returns true for every item, including ones neither case handles.
		return true;
	}

	@Override
	public void onStart() {
		super.onStart();
		// Must pair with activityStop in onStop so the tracker sees each start and stop of this
		// screen.
		EasyTracker.getInstance().activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance().activityStop(this);
	}

}
