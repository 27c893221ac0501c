/*
 * Fills the sale's location field from the tapped suggestion. It stores that entry's trader id and
 * type on the activity as strings, shows "name, address" over several lines, moves the cursor to
 * the end and hides the keyboard.
 */
package com.zenvomex.mobileapp.share;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;

import com.zenvomex.mobileapp.StoreInfo;

final class LocationItemClickListener implements AdapterView.OnItemClickListener 
{
	final ShareSaleActivity activity;
	
	LocationItemClickListener(ShareSaleActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onItemClick(AdapterView av, View v, int index, long arg3)
	{
		activity.location_id = activity.locations.get(index).traderId + "";
		activity.location_type = activity.locations.get(index).type + "";
		activity.location.setSingleLine(false);
		activity.location.setText(activity.locations.get(index).name + ", " + activity.locations.get(index).address);
		// Adding 2 covers the ", " separator, so the offset equals the text length. For example,
		// "Cafe" (4) and "Main St" (7) give 13.
		activity.location.setSelection(activity.locations.get(index).name.length() + activity.locations.get(index).address.length() + 2);
		
		InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(activity.location.getWindowToken(),0);
	}
}
