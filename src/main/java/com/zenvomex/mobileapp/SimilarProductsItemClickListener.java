/*
 * Opens ProductActivity with the url of the tapped similar-product entry. Any exception while
 * reading the entry is swallowed, so such a tap does nothing.
 */
package com.zenvomex.mobileapp;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zenvomex.mobileapp.adapters.ItemCard;

final class SimilarProductsItemClickListener implements AdapterView.OnItemClickListener {
    final SimilarProductsActivity activity;

    SimilarProductsItemClickListener(SimilarProductsActivity similarProductsActivity) {
        super();
        this.activity = similarProductsActivity;
    }

    @Override
    public final void onItemClick(AdapterView arg0, View arg1, int position, long arg3) {
        try {
            Intent intent = new Intent(this.activity, ProductActivity.class);
            intent.putExtra("url",
                    ((ItemCard) this.activity.searchAdapter.values.get(position)).url);
            this.activity.startActivity(intent);
        } catch (Exception e) {
        }
    }
}
