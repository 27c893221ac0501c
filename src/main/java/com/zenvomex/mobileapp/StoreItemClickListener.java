package com.zenvomex.mobileapp;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zenvomex.mobileapp.adapters.ItemCard;

/**
 * Opens StoreActivity for the url of the tapped card.
 */
final class StoreItemClickListener implements AdapterView.OnItemClickListener {
	final StoresInAMarketActivity activity;

	StoreItemClickListener(StoresInAMarketActivity storesInAMarketActivity) {
		activity = storesInAMarketActivity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			
		// Any failure reading the card, such as a position outside storesAdapter.values, leaves the tap with
		// no effect.
		try {
			  
			  Intent intent = new Intent(activity, StoreActivity.class);                               
		   	  intent.putExtra("url", ((ItemCard) activity.storesAdapter.values.get(position)).url);
              activity.startActivity(intent);
			  
			  } catch(Exception e) {
			  }
	
	}

}
