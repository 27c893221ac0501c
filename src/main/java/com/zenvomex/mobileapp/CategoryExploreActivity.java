package com.zenvomex.mobileapp;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.zenvomex.mobileapp.adapters.CategoryExploreAdapter;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

public class CategoryExploreActivity extends SherlockActivity implements
		Observer {

	// Gridview and its adapter
	GridView gridView;
	CategoryExploreAdapter gridAdapter;

	// List of current categories in the dialog
	public ArrayList categories = new ArrayList();
	public ArrayList category_names = new ArrayList();

	MenuItem subCategoryMenu;

	public boolean noMoreItems;
	protected boolean loadingNextItems;

	public String response;

	public int catId;
	String catName;
	boolean fromParent;

	// Progress Bar shown when the page scrolls to bottom and loads more items
	LinearLayout footer;

	// Progress Bar shown on the screen when page loads
	ProgressBar screenProgressBar;

	// List and Adapter for grid
	private ArrayList products_list = new ArrayList();

	private com.actionbarsherlock.app.ActionBar actionBar;

	// List dialog for categories
	Dialog dialog;

	// Observers
	private IWantAddNotifier iWantObservable;
	private IWantDeleteNotifier iWantDeleteObservable;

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

		gridAdapter = new CategoryExploreAdapter(CategoryExploreActivity.this,
				products_list, gridView);

		gridView.setAdapter(gridAdapter);

		// Without cat_id the products of category 0 are requested. A missing cat_name leaves the
		// title empty.
		catId = getIntent().getIntExtra("cat_id", 0);
		catName = getIntent().getStringExtra("cat_name");
		fromParent = getIntent().getBooleanExtra("from_parent", false);

		actionBar = getSupportActionBar();

		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setTitle(catName);

		// The first call passes "0" as the first argument along with the category id as a string.
		new CategoryProductsTask(this, (byte) 0).execute(new String[] { "0", catId + "" });

		// Scroll Listener for the grid view
		gridView.setOnScrollListener(new CategoryScrollListener(this));

		gridView.setOnItemClickListener(new ExploreItemClickListener(this));

		// Plus Icon

		RelativeLayout plusContainer = (RelativeLayout) findViewById(R.id.plusContainer);

		plusImage = (ImageView) findViewById(R.id.plusImage);
		plusMenu = (RelativeLayout) findViewById(R.id.plusMenu);

		plusImage.setOnClickListener(new ExplorePlusClickListener(this));

		TextView addPrice = (TextView) findViewById(R.id.sharePriceText);
		TextView addStore = (TextView) findViewById(R.id.shareStoreText);
		TextView addProduct = (TextView) findViewById(R.id.shareProductText);
		TextView addSale = (TextView) findViewById(R.id.shareSaleText);
		TextView addAsk = (TextView) findViewById(R.id.addAskText);

		TextView[] addPlusTextArray = { addPrice, addStore, addProduct,
				addSale, addAsk };

		// Add on click listeners
		for (int i = 0; i < addPlusTextArray.length; i++) {
			// The index follows addPlusTextArray: 0 price, 1 store, 2 product, 3 sale, 4 ask.
			addPlusTextArray[i].setOnClickListener(new ExploreShareClickListener(this, i));
		}

		plusContainer.setOnTouchListener(new ExplorePlusTouchListener(this));

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean retVal = true;
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;

		case R.id.homeIcon:
			// In case from parent category
			if (fromParent) {
				// Opened from the category list, home returns to that list rather than the feed.
				Intent i = new Intent(this, CategoriesListActivity.class);
				// CLEAR_TOP with SINGLE_TOP reuses an existing instance in the task and closes the
				// screens above it, instead of stacking a new copy.
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(i);
			}

			// by default goes to home
			else {
				Intent i = new Intent(this, FeedActivity.class);
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(i);
			}
			break;

		case R.id.listIcon:
			// The list icon shows a toast until sub categories have loaded into category_names.
			if (category_names.size() == 0) {
				Toast.makeText(this, "No sub categories", Toast.LENGTH_SHORT)
						.show();
			} else {
				// Create a dialog if not already created
				if (dialog == null) {
					// The dialog is built once, on first open, and later opens reuse it.
					dialog = DialogFactory.createListDialog(
							CategoryExploreActivity.this, "Sub Categories",
							category_names);

					// Get the listview and set the onclick listener
					ListView listView = (ListView) dialog
							.findViewById(R.id.listView);

					listView.setOnItemClickListener(new ExploreSubCategoryClickListener(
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

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getSupportMenuInflater();
		// The menu layout must keep the sub category entry at index 1.
		inflater.inflate(R.menu.category_explore_menu, menu);

		// SubCategory Menu
		subCategoryMenu = menu.getItem(1);
		// Names that arrived before the menu was built show the item now.
		if (category_names.size() > 0)
			subCategoryMenu.setVisible(true);

		super.onCreateOptionsMenu(menu);
		return true;
	}

	@Override
	protected void onDestroy() {
		// Remove observers for i want and delete i want buttons
		if (iWantObservable != null)
			iWantObservable.deleteObserver(this);
		if (iWantDeleteObservable != null)
			iWantDeleteObservable.deleteObserver(this);
		super.onDestroy();
	}

	/**
	 * Same handling as CategoriesListActivity.update. data must be a Bundle, and "iwant" wins when
	 * both flags are set.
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

					// Every item with a matching product id is updated, and the grid redraws once
					// after the loop.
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
