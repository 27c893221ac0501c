/*
 * Handles a tap on one entry of the plus menu. It closes the menu with the plus animation and
 * opens the share or ask screen chosen by option, passing LocationService's current coordinates.
 */
package com.zenvomex.mobileapp;

import android.content.Intent;
import android.view.View;

import com.zenvomex.mobileapp.ask.AskQuestionActivity;
import com.zenvomex.mobileapp.share.SharePriceActivity;
import com.zenvomex.mobileapp.share.ShareProductActivity;
import com.zenvomex.mobileapp.share.ShareSaleActivity;
import com.zenvomex.mobileapp.share.ShareStoreActivity;

final class PlusMenuItemClickListener implements View.OnClickListener
{
	
	final FeedActivity activity;
	/**
	 * option picks the screen: 0 price, 1 store, 2 product, 3 sale, 4 question; any other value
	 * just closes the menu.
	 */
	private final int option;
	
	PlusMenuItemClickListener(FeedActivity activity, int option)
	{
		this.activity = activity;
		this.option   = option;
	}
	
	@Override
	public final void onClick(View v)
	{
		// Passing true matches the toggle listener's call when the menu is visible, so the icon
		// animates back as the menu closes.
		activity.plusImage.setAnimation(FeedActivity.animatePlus(true));
		activity.plusMenu.setVisibility(View.GONE);
		
		Intent requestIntent;
		
		switch (option)
		{
			case 0:
				requestIntent = new Intent(activity, SharePriceActivity.class);
				// The price screen also receives an empty product_name extra.
				requestIntent.putExtra("product_name", "");
				requestIntent.putExtra("user_lat", LocationService.curLat);
	  			requestIntent.putExtra("user_lng", LocationService.curLng);
				activity.startActivity(requestIntent);
				break;
			case 1: 
				requestIntent = new Intent(activity, ShareStoreActivity.class);
				requestIntent.putExtra("user_lat", LocationService.curLat);
	  			requestIntent.putExtra("user_lng", LocationService.curLng);
				activity.startActivity(requestIntent);
				break;
			case 2:
				requestIntent = new Intent(activity, ShareProductActivity.class);
				requestIntent.putExtra("user_lat", LocationService.curLat);
	  			requestIntent.putExtra("user_lng", LocationService.curLng);
				activity.startActivity(requestIntent);
				break;
			case 3:
				requestIntent = new Intent(activity, ShareSaleActivity.class);
				requestIntent.putExtra("user_lat", LocationService.curLat);
	  			requestIntent.putExtra("user_lng", LocationService.curLng);
				activity.startActivity(requestIntent);
				break;
			case 4:
				requestIntent = new Intent(activity, AskQuestionActivity.class);
				requestIntent.putExtra("user_lat", LocationService.curLat);
	  			requestIntent.putExtra("user_lng", LocationService.curLng);
	  			activity.startActivity(requestIntent);
	  			break;
		}
	}
}
