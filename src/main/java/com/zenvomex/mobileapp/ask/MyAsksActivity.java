/*
 * Shows the asks the user has made as a paged list with a footer view. onCreate builds the list,
 * its footer and an AskAdapter over ask_items_list, and starts FetchAsksTask from lastId.
 * Scrolling and row clicks go to listener classes that receive this activity. noMoreItems, lastId,
 * notFirst and LoadingNextData are non-private fields those classes can reach. The add menu item
 * opens AskQuestionActivity with LocationService's current coordinates.
 */
package com.zenvomex.mobileapp.ask;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.google.analytics.tracking.android.EasyTracker;
import com.zenvomex.mobileapp.LocationService;
import com.zenvomex.mobileapp.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyAsksActivity extends SherlockActivity {

	public String response;
	public JSONObject jObj;
	public JSONArray JArray;
	public int length;
	public static SharedPreferences user_details;
	ListView listView;
	AskAdapter askAdapter;
	public boolean noMoreItems = false;
	protected int lastId;
	View footerView;
	private ActionBar actionBar;
	public boolean notFirst;
	protected boolean LoadingNextData;

	ArrayList ask_items_list = new ArrayList();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.similar_prices);

		actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setTitle("I Asked");
		actionBar.setLogo(null);

		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		listView = (ListView) findViewById(R.id.priceSearchListView);
		footerView = inflater.inflate(R.layout.footer, listView, false);
		// The footer is added before setAdapter because older Android versions reject
		// addFooterView after an adapter is set.
		listView.addFooterView(footerView);
		askAdapter = new AskAdapter(this, ask_items_list, listView);
		listView.setAdapter(askAdapter);
		// lastId is 0 at this point, so the first request passes the string "0".
		new FetchAsksTask(this).execute(new String[]{lastId + ""});

		listView.setOnScrollListener(new MyAsksScrollListener(this));

		listView.setOnItemClickListener(new MyAsksItemClickListener(this));

	}

	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getSupportMenuInflater();
		inflater.inflate(R.menu.add_menuitem, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		case R.id.addIcon:

			Intent intent = new Intent(this, AskQuestionActivity.class);
			// AskQuestionActivity reads these as user_lat and user_lng, and falls back to stored
			// coordinates if either is 0.
			intent.putExtra("user_lat", LocationService.curLat);
			intent.putExtra("user_lng", LocationService.curLng);

			startActivity(intent);
			break;

		}

		// Returns true for every item, including ones the switch does not handle.
		return true;
	}

	@Override
	public void onStart() {
		super.onStart();
		EasyTracker.getInstance().activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance().activityStop(this);
	}

}
