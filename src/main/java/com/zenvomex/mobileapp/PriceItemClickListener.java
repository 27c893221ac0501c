/*
 * Opens the detail screen for a tapped row in PricesForAProductActivity's list. It chooses the
 * activity from the row's ItemCard type and passes the row's url as the "url" extra. "post" rows
 * open PostActivity, "online" rows open OnlinePostActivity, and any other type does nothing.
 */
package com.zenvomex.mobileapp;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zenvomex.mobileapp.adapters.ItemCard;

final class PriceItemClickListener implements android.widget.AdapterView.OnItemClickListener {

    final PricesForAProductActivity activity;

	@Override
	public final void onItemClick(AdapterView adapterview, View view, int i, long l) {
        // Errors such as a position outside the adapter's values list are swallowed, so a bad tap
        // simply does nothing.
        try {

            // The position i indexes pricesAdapter.values directly.
            if (((ItemCard) activity.pricesAdapter.values.get(i)).type.equals("post")) {

                Intent intent = new Intent(activity, PostActivity.class);
                intent.putExtra("url", ((ItemCard) activity.pricesAdapter.values.get(i)).url);

                activity.startActivity(intent);
            } else if (((ItemCard) activity.pricesAdapter.values.get(i)).type.equals("online")) {
                Intent intent = new Intent(activity, OnlinePostActivity.class);
                intent.putExtra("url", ((ItemCard) activity.pricesAdapter.values.get(i)).url);
                activity.startActivity(intent);
            }
        } catch (Exception e) {
        }

    }

	PriceItemClickListener(PricesForAProductActivity pricesForSameProductActivity){
        super();
        activity = pricesForSameProductActivity;
	}
}
