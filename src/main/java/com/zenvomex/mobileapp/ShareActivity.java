/*
 * Shows a list of share choices, one layout row each, and hands every tap to its own listener
 * class, which receives this activity. The action bar shows only an up arrow and the title
 * "Share", and pressing up finishes the activity.
 */
package com.zenvomex.mobileapp;

import android.os.Bundle;
import android.widget.RelativeLayout;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;

public class ShareActivity extends SherlockActivity {

	private ActionBar actionBar;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_options);

		actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setTitle("Share");
		actionBar.setLogo(null);

		RelativeLayout sharePriceButton = (RelativeLayout) findViewById(R.id.sharePriceButton_shareOptions);
		RelativeLayout shareProductButton = (RelativeLayout) findViewById(R.id.shareProductButton_shareOptions);
		RelativeLayout shareOnlinePriceButton = (RelativeLayout) findViewById(R.id.shareOnlineButton_shareOptions);
		RelativeLayout shareStoreButton = (RelativeLayout) findViewById(R.id.shareStoreButton_shareOptions);
		RelativeLayout shareSaleButton = (RelativeLayout) findViewById(R.id.shareSaleButton_shareOptions);

		// Five rows map to five separate listeners; the screen itself holds no share state.
		sharePriceButton.setOnClickListener(new OpenSharePriceClickListener(this));
		shareProductButton.setOnClickListener(new OpenShareProductClickListener(this));
		shareOnlinePriceButton.setOnClickListener(new OpenShareOnlinePriceClickListener(this));
		shareStoreButton.setOnClickListener(new ShareStoreClickListener(this));
		shareSaleButton.setOnClickListener(new ShareSaleClickListener(this));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Nothing is inflated, so returning true yields an empty options menu.
	 */
	@Override
	public boolean onCreateOptionsMenu(com.actionbarsherlock.view.Menu m) {
		super.onCreateOptionsMenu(m);
		return true;
	}

}
