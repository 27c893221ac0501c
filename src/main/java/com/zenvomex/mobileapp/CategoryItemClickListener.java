/*
 * Opens the product screen for a tapped grid cell. It passes the "url" of the product at the same
 * position in the activity's grid adapter, so the adapter's product list must follow the grid's
 * order.
 */
package com.zenvomex.mobileapp;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class CategoryItemClickListener implements AdapterView.OnItemClickListener {
    final CategoriesListActivity activity;

    CategoryItemClickListener(CategoriesListActivity categorieslistactivity) {
        this.activity = categorieslistactivity;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        Intent i = new Intent(this.activity, ProductActivity.class);
        i.putExtra("url", this.activity.gridAdapter.products.get(position).url);
        this.activity.startActivity(i);
    }
}
