/*
 * Opens the web page of a tapped price row: the row's card type picks the screen, and the card's
 * url is passed as the "url" extra.
 */
package com.zenvomex.mobileapp;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zenvomex.mobileapp.adapters.ItemCard;

final class IWantResponseClickListener implements
		AdapterView.OnItemClickListener {
	
	final IWantResponsesActivity activity;

	IWantResponseClickListener(IWantResponsesActivity iWantResponsesActivity) {
		this.activity = iWantResponsesActivity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// Any exception, such as a position with no row behind it, is swallowed and the tap is
		// ignored.
		try {
			// Type "4" opens PostActivity; "18" and "19" open OnlinePostActivity; any other type
			// does nothing.
			if (((ItemCard) activity.pricesAdapter.values.get(position)).type
					.equals("4")) {

				Intent offerWeb = new Intent(activity,
						PostActivity.class);
				offerWeb.putExtra(
						"url",
						((ItemCard) activity.pricesAdapter.values
								.get(position)).url);
				activity.startActivity(offerWeb);

			} else if (((ItemCard) activity.pricesAdapter.values
					.get(position)).type.equals("18")
					|| ((ItemCard) activity.pricesAdapter.values
							.get(position)).type
							.equals("19")) {

				Intent offerWeb = new Intent(activity,
						OnlinePostActivity.class);
				offerWeb.putExtra(
						"url",
						((ItemCard) activity.pricesAdapter.values
								.get(position)).url);
				activity.startActivity(offerWeb);
			}

		} catch (Exception e) {
		}
		
	}

}
