package com.zenvomex.mobileapp.shareonlineprice;

import android.app.SearchManager;
import android.content.Intent;
import android.view.View;

/**
 * Opens a web search for the product name from the first step, so the user can find the product
 * page and bring back its URL.
 */
final class UrlGoToBrowserClickListener implements View.OnClickListener{
	final UrlInputFragment fragment;

	UrlGoToBrowserClickListener(UrlInputFragment paramUrlInputFragment)
	{
		fragment = paramUrlInputFragment;
	}
	public final void onClick(View paramView)
	{
		Intent searchIntent = new Intent(Intent.ACTION_WEB_SEARCH);
		searchIntent.putExtra(SearchManager.QUERY, ShareOnlinePriceActivity.shareOnlinePriceData[0]);
		fragment.startActivity(searchIntent);
	}
}
