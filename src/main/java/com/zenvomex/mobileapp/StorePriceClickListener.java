/*
 * Opens PostActivity for the tapped price row, using the url of the ItemCard at that position in
 * pricesAdapter.values.
 */
package com.zenvomex.mobileapp;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zenvomex.mobileapp.adapters.ItemCard;

final class StorePriceClickListener implements AdapterView.OnItemClickListener
{
	final PricesInAStoreActivity activity;
	
	StorePriceClickListener(PricesInAStoreActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> adapter, View view, int position, long id)
	{
		// A position with no matching entry, or a row that fails the cast or has no object, throws
		// and is swallowed, so the tap does nothing.
		try
		{
			Intent intent = new Intent(activity, PostActivity.class);
			ItemCard temp = (ItemCard) activity.pricesAdapter.values.get(position);
			intent.putExtra("url", temp.url);
			activity.startActivity(intent);
		}
		catch(Exception e) {}
	}
}
