/*
 * Opens the sales map for the current search. locations starts with the user's own marker, so a
 * size above 1 means at least one sale has loaded; with none, the tap does nothing. The list, the
 * last query and the type "sale" are passed.
 */
package com.zenvomex.mobileapp.search;

import android.content.Intent;
import android.view.View;

import com.zenvomex.mobileapp.maps.SearchViewOnMapActivity;

final class SaleMapClickListener implements View.OnClickListener
{
    final SaleSearchFragment fragment;

    SaleMapClickListener(SaleSearchFragment saleSearchFragment)
    {
        fragment = saleSearchFragment;
    }

    @Override
    public final void onClick(View view)
    {
        if(fragment.locations.size()>1)
        {
            Intent  in = new Intent(fragment.getSherlockActivity(), SearchViewOnMapActivity.class);
            in.putParcelableArrayListExtra("locations", fragment.locations);
            in.putExtra("search_query",fragment.searchQuery);
            in.putExtra("type","sale");
            fragment.startActivity(in);
        }
    }
}
