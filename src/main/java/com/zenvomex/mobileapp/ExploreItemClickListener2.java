/*
 * Opens ProductActivity for the tapped grid cell, passing that product's url as the "url" extra.
 */
package com.zenvomex.mobileapp;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class ExploreItemClickListener2
    implements android.widget.AdapterView.OnItemClickListener
{

    final CategoryExploreFragment fragment;

    ExploreItemClickListener2(CategoryExploreFragment exploreFragment)
    {
        super();
        fragment = exploreFragment;
    }

    public final void onItemClick(AdapterView parent, View view, int position, long id)
    {
        Intent intent = new Intent(fragment.getSherlockActivity(), ProductActivity.class);
        // position indexes the adapter's product list directly, so the grid must show products in
        // that list's order.
        intent.putExtra("url", fragment.gridAdapter.products.get(position).url);
        fragment.startActivity(intent);
        return;
    }
}
