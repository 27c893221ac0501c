package com.zenvomex.mobileapp;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.ActionBar.OnNavigationListener;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.zenvomex.mobileapp.adapters.CategoryExploreAdapter;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

public class CategoriesListActivity extends SherlockActivity implements
		OnNavigationListener, Observer {

	// Declaring variables
	GridView gridView;
	CategoryExploreAdapter gridAdapter;
	CategoryProductsTask2 asyncTask;

	// Progress Bar shown when the page scrolls to bottom and loads more items
	LinearLayout footer;

	Dialog dialog;

	private ArrayList products_list = new ArrayList();

	// List of current categories in the dialog
	public ArrayList<SubCategory> categories = new ArrayList<SubCategory>();
	public ArrayList category_names = new ArrayList();

	public boolean noMoreItems;

	public String response;

	protected boolean loadingNextItems;

	// Progress Bar shown on the screen when page loads
	ProgressBar screenProgressBar;

	// To keep track what filter is selected
	public int filter_type = 1;
	MenuItem subCategoryMenu;

	// Observers
	private IWantAddNotifier iWantObservable;
	private IWantDeleteNotifier iWantDeleteObservable;

	private com.actionbarsherlock.app.ActionBar actionBar;

	// Plus Menu
	RelativeLayout plusMenu;
	ImageView plusImage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.category_explore);

		
		// Add observers for i want and delete i want buttons
		iWantObservable = SharedSingletons.getIWantAddNotifier();
		iWantObservable.addObserver(this);

		iWantDeleteObservable = SharedSingletons.getIWantDeleteNotifier();
		iWantDeleteObservable.addObserver(this);

		screenProgressBar = (ProgressBar) findViewById(R.id.screenProgressBar);

		footer = (LinearLayout) findViewById(R.id.footer);

		gridView = (GridView) findViewById(R.id.grid);

		gridAdapter = new CategoryExploreAdapter(CategoriesListActivity.this,
				products_list, gridView);
		gridView.setAdapter(gridAdapter);

	
		actionBar = getSupportActionBar();

		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowTitleEnabled(false);

		// Nav Dropdown
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);

		// List for dropdown
		String[] dropdowns = { "Latest", "Popular" };

		// Dropdown position 0 is Latest and 1 is Popular. filter_type uses the reverse numbering
		// (1 Latest, 0 Popular), and onNavigationItemSelected maps between them.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(
				actionBar.getThemedContext(),
				android.R.layout.simple_spinner_item, android.R.id.text1,
				dropdowns);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// Registering the callbacks reports position 0 right away. Since filter_type already
		// starts at 1 (Latest), that call does not trigger a reload.
		actionBar.setListNavigationCallbacks(adapter,
				CategoriesListActivity.this);

		asyncTask = new CategoryProductsTask2(this, (byte) 0);
		// The first page uses two "0" arguments plus the filter type as a string. refreshGrid
		// sends the same values to restart paging.
		asyncTask.execute(new String[] { "0", "0", filter_type + "" });

		// Scroll Listener
		gridView.setOnScrollListener(new CategoriesScrollListener(this));

		// Excecute on click
		gridView.setOnItemClickListener(new CategoryItemClickListener(this));

		// Plus Icon

		RelativeLayout plusContainer = (RelativeLayout) findViewById(R.id.plusContainer);

		plusImage = (ImageView) findViewById(R.id.plusImage);
		plusMenu = (RelativeLayout) findViewById(R.id.plusMenu);

		plusImage.setOnClickListener(new PlusMenuToggleListener2(this));

		TextView addPrice = (TextView) findViewById(R.id.sharePriceText);
		TextView addStore = (TextView) findViewById(R.id.shareStoreText);
		TextView addProduct = (TextView) findViewById(R.id.shareProductText);
		TextView addSale = (TextView) findViewById(R.id.shareSaleText);
		TextView addAsk = (TextView) findViewById(R.id.addAskText);

		TextView[] addPlusTextArray = { addPrice, addStore, addProduct,
				addSale, addAsk };

		// Add on click listeners
		for (int i = 0; i < addPlusTextArray.length; i++) {
			// The index passed is the position in addPlusTextArray: 0 price, 1 store, 2 product, 3
			// sale, 4 ask. Reordering the array changes which action each text triggers.
			addPlusTextArray[i].setOnClickListener(new PlusMenuClickListener(
					this, i));
		}

		plusContainer.setOnTouchListener(new HidePlusMenuTouchListener(this));

	}

	@Override
	protected void onDestroy() {
		iWantObservable.deleteObserver(this);
		iWantDeleteObservable.deleteObserver(this);
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean retVal = true;
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;

		case R.id.listIcon:
			if (category_names.size() == 0) {
				Toast.makeText(this, "No sub categories", Toast.LENGTH_SHORT)
						.show();
			} else {
				// Create a dialog if not already created
				if (dialog == null) {
					dialog = DialogFactory.createListDialog(
							CategoriesListActivity.this, "Sub Categories",
							category_names);

					// Get the listview and set the onclick listener
					ListView listView = (ListView) dialog
							.findViewById(R.id.listView);

					listView.setOnItemClickListener(new CategoryClickListener2(
							this));
				}

				// Show the dialog
				dialog.show();
			}

			break;

		default:
			retVal = super.onOptionsItemSelected(item);
			break;
		}
		return retVal;
	}

	/**
	 * Restarts loading from the first page with the current filter_type. The grid stays hidden
	 * behind the progress bar until new results arrive.
	 */
	private void refreshGrid() {

		screenProgressBar.setVisibility(View.VISIBLE);
		gridView.setVisibility(View.GONE);

		// Clear the adapter
		gridAdapter.products.clear();
		gridAdapter.notifyDataSetChanged();

		// Both flags are reset so the scroll listener can request further pages for the new
		// filter.
		noMoreItems = false;
		loadingNextItems = false;

		// Cancelling the running task keeps its results from landing in the grid alongside the new
		// filter's items.
		if (asyncTask != null)
			asyncTask.cancel(true);

		asyncTask = new CategoryProductsTask2(this, (byte) 0);
		asyncTask.execute(new String[] { "0", "0", filter_type + "" });

		// Sets the title to match the filter now loading. No other values of filter_type are set
		// here.
		switch (filter_type) {
		case 0:
			actionBar.setTitle("Popular");
			break;

		case 1:
			actionBar.setTitle("Latest");
			break;
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getSupportMenuInflater();
		inflater.inflate(R.menu.category_main_menu, menu);

		// The menu layout's first item is hidden on this screen, and item 1 is kept as the sub
		// category entry.
		menu.getItem(0).setVisible(false);

		// SubCategory Menu
		subCategoryMenu = menu.getItem(1);
		// Names that arrived before the menu was built show the item now.
		if (category_names.size() > 0)
			subCategoryMenu.setVisible(true);

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onNavigationItemSelected(int itemPosition, long itemId) {

		switch (itemPosition) {

		// Latest
		case 0:
			// Reloads only when the choice actually changes.
			if (filter_type == 0) {

				if (gridAdapter != null) {
					filter_type = 1;
					refreshGrid();
				}
			}
			break;

		// Popular
		case 1:
			if (filter_type == 1) {

				if (gridAdapter != null) {
					filter_type = 0;
					refreshGrid();
				}
			}

			break;
		}

		return true;
	}

	/**
	 * data must be a Bundle. "iwant" is checked first, so a bundle carrying both flags only adds.
	 */
	@Override
	public void update(Observable observable, Object data) {

		// Type of observer
		Bundle iWantBundle = (Bundle) data;

		// If we are adding I want
		if (iWantBundle.getBoolean("iwant")) {

			// In case the adapter and the product list exist
			if ((gridAdapter != null) && (products_list != null)) {
				// Loop through the array and mark the iwant
				for (int i = 0; i < gridAdapter.products.size(); i++) {

					// Every item with a matching id is marked, not just the first one.
					if (gridAdapter.products.get(i).productId == iWantBundle
							.getInt("product_id"))

						// Mark a i want
						gridAdapter.products.get(i).iWanted = 1;
				} // Notify the adapter
				gridAdapter.notifyDataSetChanged();
			}

		}
		// IF deleting i want
		else if (iWantBundle.getBoolean("iwant_del")) {
			// In case the adapter and the product list exist
			if ((gridAdapter != null) && (products_list != null)) {

				// Loop through the array and delete the iwant from that item
				for (int i = 0; i < gridAdapter.products.size(); i++) {
					if (((ProductItem) (gridAdapter.products.get(i))).productId == iWantBundle
							.getInt("product_id"))

						// Unmark a i want
						gridAdapter.products.get(i).iWanted = 0;

				} // Notify adapter
				gridAdapter.notifyDataSetChanged();
			}
		}

	}

}
