package com.zenvomex.mobileapp;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;
import com.zenvomex.mobileapp.adapters.IncompleteActivitiesListAdapter;

import java.util.ArrayList;

/**
 * Shows a user's incomplete posts (or everyone's, when "all" is true) in a ListView with a footer
 * row. The list is filled by FetchIncompleteActivitiesTask and ScrollPagingListener.
 */
public class IncompleteActivitiesActivity extends SherlockActivity {

	protected int lastId;
	protected int lastIndex;

	View footerView;

	public String response;
	public int length;
	public static int deletedRow;
	ListView activitiesListView;

	ArrayList incomplete_activities_list = new ArrayList();
	IncompleteActivitiesListAdapter activitiesAdapter;
	Dialog dialog;

	public boolean LoadingNextData;
	public boolean noMoreItems;
	private ActionBar actionBar;

	public boolean notFirst;

	int userId;
	boolean all;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.similar_prices);

		final LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// A missing or zero "user_id" extra falls back to the signed-in user's id in
		// "UserDetails".
		userId = getIntent().getIntExtra("user_id", 0);
		if (userId == 0) {
			SharedPreferences userDetails = getSharedPreferences("UserDetails", Context.MODE_PRIVATE);
			userId = userDetails.getInt("userId", 0);
		}
		all = getIntent().getBooleanExtra("all", false);

		activitiesListView = (ListView) findViewById(R.id.priceSearchListView);

		footerView = inflater.inflate(R.layout.footer, activitiesListView, false);
		// The footer is added before setAdapter, because older Android versions throw when
		// addFooterView is called after an adapter is set.
		activitiesListView.addFooterView(footerView);

		activitiesAdapter = new IncompleteActivitiesListAdapter(this, incomplete_activities_list, activitiesListView, userId, all);
		activitiesListView.setAdapter(activitiesAdapter);

		dialog = DialogFactory.createDeleteDialog(this);

		actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setTitle("Incomplete Activities");
		actionBar.setLogo(null);

		new FetchIncompleteActivitiesTask(this, (byte) 0).execute(new String[] { "", "" });

		activitiesListView.setOnScrollListener(new ScrollPagingListener(this));
		activitiesListView.setOnItemClickListener(new ItemOpenListener(this));
		activitiesListView.setOnItemLongClickListener(new ItemLongClickListener(this));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
