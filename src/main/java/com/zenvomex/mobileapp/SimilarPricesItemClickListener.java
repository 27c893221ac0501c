/*
 * Opens the detail screen for a tapped similar-price entry, choosing which activity to open from
 * the entry's type.
 */
package com.zenvomex.mobileapp;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zenvomex.mobileapp.adapters.ItemCard;

final class SimilarPricesItemClickListener implements AdapterView.OnItemClickListener {
    final SimilarPricesActivity activity;

    SimilarPricesItemClickListener(SimilarPricesActivity similarPricesActivity) {
        super();
        this.activity = similarPricesActivity;
    }

    @Override
    public final void onItemClick(AdapterView arg0, View arg1, int position, long arg3) {
        try {
            Intent intent;
            // Entries typed "prices" open PostActivity and entries typed "online" open
            // OnlinePostActivity, each with the entry's url. Any other type does nothing. Any
            // exception while reading the entry is swallowed, so such a tap has no effect.
            if (((ItemCard) this.activity.searchAdapter.values.get(position)).type
                    .equalsIgnoreCase("prices")) {
                intent = new Intent(this.activity, PostActivity.class);
                intent.putExtra("url",
                        ((ItemCard) this.activity.searchAdapter.values.get(position)).url);
                this.activity.startActivity(intent);
                return;
            }
            if (((ItemCard) this.activity.searchAdapter.values.get(position)).type
                    .equalsIgnoreCase("online")) {
                intent = new Intent(this.activity, OnlinePostActivity.class);
                intent.putExtra("url",
                        ((ItemCard) this.activity.searchAdapter.values.get(position)).url);
                this.activity.startActivity(intent);
            }
        } catch (Exception e) {
        }
    }
}
