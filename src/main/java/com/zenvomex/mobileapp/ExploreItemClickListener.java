/*
 * Opens ProductActivity for the tapped grid cell, passing that product's url as the "url" extra.
 * The tapped position is used directly as the index into gridAdapter.products.
 */
package com.zenvomex.mobileapp;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class ExploreItemClickListener implements AdapterView.OnItemClickListener {
    ExploreItemClickListener(CategoryExploreActivity activity) {
        this.activity = activity;
    }

    public final void onItemClick(AdapterView adapterview, View view, int i, long l) {
        Intent intent = new Intent(activity, ProductActivity.class);
        intent.putExtra("url", activity.gridAdapter.products.get(i).url);
        activity.startActivity(intent);
    }
    
    final CategoryExploreActivity activity;
}
