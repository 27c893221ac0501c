/*
 * Shows a paged grid of products with Latest and Popular sorting, a sub-category picker and a
 * notification badge. onCreateView builds the grid and adapter, subscribes to three shared
 * notifiers and prepares a ProductLoadTask. onViewCreated then runs that task for the first page
 * and attaches the scroll and click listeners. ProductLoadTask and ExploreScrollListener read and
 * write this fragment's fields directly (loading, endReached, footer, loadTask and the
 * sub-category lists), so those fields are the shared paging state. Notifier updates patch the
 * user id and each product's want flag in place, without fetching again.
 */
package com.zenvomex.mobileapp;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.zenvomex.mobileapp.adapters.CategoryExploreAdapter;
import com.zenvomex.mobileapp.notifications.NotificationsActivity;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

public class CategoryExploreFragment extends SherlockFragment implements Observer {

	/**
	 * Taken as the first menu entry in onCreateOptionsMenu; ProductLoadTask shows it once
	 * sub-category names exist.
	 */
	MenuItem subCategoriesItem;

	/**
	 * ProductLoadTask sets this when a page returns fewer than 20 items or none, which stops
	 * ExploreScrollListener from asking for more until reloadProducts clears it.
	 */
	public boolean endReached;
	GridView gridView;

	Dialog subCategoryDialog;

	MenuItem notificationItem;
	/**
	 * An AsyncTask instance runs only once, so each new page or reload replaces this with a fresh
	 * task after cancelling the previous one.
	 */
	ProductLoadTask loadTask;
	private LoginNotifier sessionObservable;
	private IWantAddNotifier wishlistObservable;
	private IWantDeleteNotifier alertObservable;
	/**
	 * A value of 0, which is also the default when nothing is stored, keeps the notification item
	 * hidden.
	 */
	private int userId;
	private ArrayList productList = new ArrayList();

	LinearLayout footer;
	ProgressBar progressBar;
	/**
	 * True while a scroll-triggered page is in flight; ProductLoadTask.onPostExecute clears it.
	 */
	protected boolean loading;
	CategoryExploreAdapter gridAdapter;
	public ArrayList subCategories = new ArrayList();
	public ArrayList subCategoryNames = new ArrayList();
	/**
	 * 0 loads Popular and 1 loads Latest, as the titles in reloadProducts show; the value is sent
	 * as the third request parameter.
	 */
	public int sortType = 1;

	/**
	 * Raw body of the latest category request, written by ProductLoadTask on its background
	 * thread.
	 */
	public String response;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		setHasOptionsMenu(true);
		View view = inflater.inflate(R.layout.category_explore, container,
				false);

		// Each of the three notifiers calls update with a Bundle. onDestroyView removes all three
		// observers so that a destroyed view is not patched.
		sessionObservable = SharedSingletons.getFollowStore();
		sessionObservable.addObserver(this);

		wishlistObservable = SharedSingletons.getIWantAddNotifier();
		wishlistObservable.addObserver(this);

		alertObservable = SharedSingletons.getIWantDeleteNotifier();
		alertObservable.addObserver(this);

		SharedPreferences sp = getSherlockActivity().getSharedPreferences(
				"UserDetails", Context.MODE_PRIVATE);
		userId = sp.getInt("userId", 0);

		progressBar = (ProgressBar) view.findViewById(R.id.screenProgressBar);

		ImageView imageView = (ImageView) view.findViewById(R.id.plusImage);

		imageView.setVisibility(View.GONE);

		footer = (LinearLayout) view.findViewById(R.id.footer);
		gridView = (GridView) view.findViewById(R.id.grid);
		gridAdapter = new CategoryExploreAdapter(getSherlockActivity(),
				productList, gridView);
		gridView.setAdapter(gridAdapter);

		// Created here but executed in onViewCreated, once the view exists.
		loadTask = new ProductLoadTask(this);

		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		String tag = getTag();

		FeedActivity activity = (FeedActivity) getSherlockActivity();
		activity.setTabFragmentC(tag);

		// First page: last_pid 0 tells ProductLoadTask to hide the progress bar and show the grid
		// when it finishes. This fragment always sends cat_id 0.
		loadTask.execute(new String[] { "0", "0", "" + sortType });

		gridView.setOnScrollListener(new ExploreScrollListener(this));
		gridView.setOnItemClickListener(new ExploreItemClickListener2(this));

	}

	@Override
	public void onDestroyView() {
		sessionObservable.deleteObserver(this);
		wishlistObservable.deleteObserver(this);
		alertObservable.deleteObserver(this);
		super.onDestroyView();
	}

	/**
	 * Restarts paging from the first page for the current sortType. It clears the items, resets
	 * both paging flags and cancels any running task so that its results are dropped, then sets
	 * the action bar title to match.
	 */
	private void reloadProducts() {
		progressBar.setVisibility(View.VISIBLE);
		gridView.setVisibility(View.GONE);
		gridAdapter.products.clear();
		gridAdapter.notifyDataSetChanged();
		endReached = false;
		loading = false;

		if (loadTask != null)
			loadTask.cancel(true);

		loadTask = new ProductLoadTask(this);
		loadTask.execute(new String[] { "0", "0", "" + sortType });

		switch (sortType) {
		case 0:
			FeedActivity.explore_title = "Popular";
			FeedActivity.actionBar.setTitle(FeedActivity.explore_title);
			break;

		case 1:
			FeedActivity.explore_title = "Latest";
			FeedActivity.actionBar.setTitle(FeedActivity.explore_title);
			break;
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:

			getSherlockActivity().finish();

			return true;

		// Zeroes the shared count, clears the badge on the feed fragments tagged as tabs A and B,
		// then opens the notifications screen.
		case R.id.notificationIcon:
			FeedActivity.notificationCount = 0;
			String tag = ((FeedActivity) getSherlockActivity())
					.getTabFragmentB();
			Fragment feedFragment = getSherlockActivity()
					.getSupportFragmentManager().findFragmentByTag(tag);
			((FeedFragment) feedFragment).clearNotificationIcon();

			tag = ((FeedActivity) getSherlockActivity()).getTabFragmentA();
			feedFragment = getSherlockActivity().getSupportFragmentManager()
					.findFragmentByTag(tag);
			((FeedFragment) feedFragment).clearNotificationIcon();

			Intent intent = new Intent(getSherlockActivity(),
					NotificationsActivity.class);
			startActivity(intent);
			return true;

		case R.id.latest:
			// Switching is ignored while the grid is empty, for example during the first load, and
			// also when Latest is already shown.
			if (sortType == 0) {
				if (gridAdapter != null && gridAdapter.products.size() > 0) {
					sortType = 1;
					reloadProducts();
				}
			}
			return true;

		case R.id.popular:
			if (sortType == 1) {
				if (gridAdapter != null && gridAdapter.products.size() > 0) {

					sortType = 0;
					reloadProducts();
				}
			}
			return true;

		// The dialog is built once from subCategoryNames and then reused; its rows map by position
		// to subCategories.
		case R.id.listIcon:
			if (subCategoryNames.size()==0)
			{
				Toast.makeText(getSherlockActivity(), "No sub categories", Toast.LENGTH_SHORT).show();
			}
			else{
			if (subCategoryDialog == null) {
				subCategoryDialog = DialogFactory.createListDialog(
						getSherlockActivity(), "Sub Categories", subCategoryNames);
				ListView list = (ListView) subCategoryDialog
						.findViewById(R.id.listView);
				list.setOnItemClickListener(new SubCategoryClickListener(this));
			}

			subCategoryDialog.show();
			}
			return true;

		default:
			return super.onOptionsItemSelected(item);
		}

	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.category_main_feed_menu, menu);
		// This only makes the item visible; nothing here hides it.
		subCategoriesItem = menu.getItem(0);
		if (subCategoryNames != null && subCategoryNames.size() > 0)
			subCategoriesItem.setVisible(true);

		notificationItem = menu.findItem(R.id.notificationIcon);
		if (userId == 0)
			notificationItem.setVisible(false);
		else {
			notificationItem.setVisible(true);
			updateNotificationIcon();
		}
		super.onCreateOptionsMenu(menu, inflater);
	}

	/**
	 * Picks a badge icon from the shared count. Counts 0 to 9 each have their own icon, and any
	 * other value (10, 42 or a negative count) gets the 9plus icon. Does nothing until the menu
	 * has been created.
	 */
	public final void updateNotificationIcon() {

		int count = FeedActivity.notificationCount;

		if (notificationItem == null)
			return;

		switch (count) {
		case 0:
			notificationItem.setIcon(R.drawable.ic_notification_actionbar);
			break;

		case 1:
			notificationItem.setIcon(R.drawable.ic_notification_actionbar_1);
			break;

		case 2:
			notificationItem.setIcon(R.drawable.ic_notification_actionbar_2);
			break;

		case 3:
			notificationItem.setIcon(R.drawable.ic_notification_actionbar_3);
			break;

		case 4:
			notificationItem.setIcon(R.drawable.ic_notification_actionbar_4);
			break;

		case 5:
			notificationItem.setIcon(R.drawable.ic_notification_actionbar_5);
			break;

		case 6:
			notificationItem.setIcon(R.drawable.ic_notification_actionbar_6);
			break;

		case 7:
			notificationItem.setIcon(R.drawable.ic_notification_actionbar_7);
			break;

		case 8:
			notificationItem.setIcon(R.drawable.ic_notification_actionbar_8);
			break;

		case 9:
			notificationItem.setIcon(R.drawable.ic_notification_actionbar_9);
			break;

		case 10:
			notificationItem
					.setIcon(R.drawable.ic_notification_actionbar_9plus);
			break;

		default:
			notificationItem
					.setIcon(R.drawable.ic_notification_actionbar_9plus);
			break;
		}

		notificationItem.setVisible(true);
	}

	public final void resetNotificationIcon() {

		if (notificationItem != null) {
			notificationItem.setIcon(R.drawable.ic_notification_actionbar);
		}
	}

	@Override
	public void update(Observable observable, Object data) {
		Bundle dataBundle = (Bundle) data;
		if (dataBundle.getBoolean("login") && dataBundle.getInt("user_id") > 0) {
			userId = dataBundle.getInt("user_id");
			updateNotificationIcon();
		} else if (dataBundle.getBoolean("iwant")) {
			if (gridAdapter == null || productList == null)
				return;

			for (int i = 0; i < gridAdapter.products.size(); i++) {
				if (gridAdapter.products.get(i).productId == dataBundle
						.getInt("product_id")) {
					gridAdapter.products.get(i).iWanted = 1;
				}
			}

			gridAdapter.notifyDataSetChanged();
		} else if (dataBundle.getBoolean("iwant_del")) {
			if (gridAdapter == null || productList == null)
				return;

			for (int i = 0; i < gridAdapter.products.size(); i++) {
				if (gridAdapter.products.get(i).productId == dataBundle
						.getInt("product_id")) {
					gridAdapter.products.get(i).iWanted = 0;
				}
			}

			gridAdapter.notifyDataSetChanged();
		}
	}

}
