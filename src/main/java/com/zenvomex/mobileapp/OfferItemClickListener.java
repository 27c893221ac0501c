/*
 * Opens the tapped offer according to its actionId. 4 opens PostActivity and 21 opens
 * SaleActivity, both with the item's url. Any other actionId does nothing.
 */
package com.zenvomex.mobileapp;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class OfferItemClickListener implements AdapterView.OnItemClickListener {
    final OffersFromAStoreActivity activity;

	OfferItemClickListener(OffersFromAStoreActivity offersfromastoreactivity) {
		activity = offersfromastoreactivity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			final int position, long id) {
		// A position with no entry in values, or any other failure, is swallowed, so the tap is
		// ignored.
		try {

			if (activity.offersAdapter.values.get(position).actionId == 4) {
				Intent intent = new Intent(activity,
						PostActivity.class);
				intent.putExtra("url",
						activity.offersAdapter.values.get(position).url);
				activity.startActivity(intent);
			} else if (activity.offersAdapter.values.get(position).actionId == 21) {
				Intent intent = new Intent(activity,
						SaleActivity.class);
				intent.putExtra("url",
						activity.offersAdapter.values.get(position).url);
				activity.startActivity(intent);
			}
		} catch (Exception e) {

		}
	}

}
