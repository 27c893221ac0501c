/*
 * Handles a tap on one entry of the CategoriesListActivity plus menu. It closes the menu, then
 * opens the share or ask screen chosen by the index given at construction. Each target screen gets
 * the location from LocationService's static curLat and curLng, read at the moment of the tap.
 */
package com.zenvomex.mobileapp;

import android.content.Intent;
import android.view.View;

import com.zenvomex.mobileapp.ask.AskQuestionActivity;
import com.zenvomex.mobileapp.share.SharePriceActivity;
import com.zenvomex.mobileapp.share.ShareProductActivity;
import com.zenvomex.mobileapp.share.ShareSaleActivity;
import com.zenvomex.mobileapp.share.ShareStoreActivity;

final class PlusMenuClickListener implements View.OnClickListener {
	final CategoriesListActivity activity;
	/**
	 * Menu position, fixed at construction: 0 to 4 pick Share Price, Share Store, Share Product,
	 * Share Sale or Ask Question, and any other value only closes the menu.
	 */
	private final int index;

	PlusMenuClickListener(CategoriesListActivity categoriesListActivity, int indexValue) {
		activity = categoriesListActivity;
		index = indexValue;
	}

	@Override
	public final void onClick(View v) {
		
		// The icon animation and hiding of the menu run before the switch, so the menu closes on
		// every tap, even for an index with no case.
		activity.plusImage.setAnimation(FeedActivity.animatePlus(true));
		activity.plusMenu.setVisibility(View.GONE);		
		
		switch(index) {
		
									case 0: // Share Price
        												
        												Intent intentPrice = new Intent(activity, SharePriceActivity.class);
             											// Only the Share Price target receives a
             											// product_name extra, and from this menu it is
             											// always an empty string.
             											intentPrice.putExtra("product_name","");
             											// The location is read now rather than when the
             											// listener is built, so each launch sends the latest
             											// values held by LocationService.
             											intentPrice.putExtra("user_lat",LocationService.curLat);
             											intentPrice.putExtra("user_lng",LocationService.curLng);
             											activity.startActivity(intentPrice);            											
        												break;
        												
        							
									case 1: // Share Store
										
        												Intent intentStore = new Intent(activity, ShareStoreActivity.class);
             											intentStore.putExtra("user_lat",LocationService.curLat);
        												intentStore.putExtra("user_lng",LocationService.curLng);
        												activity.startActivity(intentStore);
        												break;
        												
        												
									case 2: // Share Product
        												
        												Intent intentProduct = new Intent(activity, ShareProductActivity.class);
             											intentProduct.putExtra("user_lat",LocationService.curLat);
        												intentProduct.putExtra("user_lng",LocationService.curLng);
        												activity.startActivity(intentProduct);            											
        												break;
        												
        												
									case 3: // Share Sale
        												
        												Intent intentSale = new Intent(activity, ShareSaleActivity.class);
             											intentSale.putExtra("user_lat",LocationService.curLat);
        												intentSale.putExtra("user_lng",LocationService.curLng);
        												activity.startActivity(intentSale);
        												break;
        												
        												
									case 4: // Ask Question
        												
        												Intent intent = new Intent(activity, AskQuestionActivity.class);
             											intent.putExtra("user_lat",LocationService.curLat);
        												intent.putExtra("user_lng",LocationService.curLng);
        												activity.startActivity(intent);
        												
        												break;
        }
	}
}
