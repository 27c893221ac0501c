/*
 * Opens the map screen with the markets collected so far.
 */
package com.zenvomex.mobileapp.search;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.zenvomex.mobileapp.maps.SearchViewOnMapActivity;

import java.util.ArrayList;

final class MarketMapButtonListener implements View.OnClickListener {
    final MarketSearchFragment fragment;

    MarketMapButtonListener(MarketSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // Entry 0 of mapLocations is the user's location, so a size above 1 means at least one
        // market is there to show; otherwise the tap is ignored.
        if(this.fragment.mapLocations.size() > 1) {
            FragmentActivity activity = this.fragment.getSherlockActivity();
            Intent intent = new Intent(activity, SearchViewOnMapActivity.class);
            ArrayList locations = this.fragment.mapLocations;
            intent.putParcelableArrayListExtra("locations", locations);
            // The last request URL goes along as search_query, together with the type "market" and
            // the location list.
            String searchQuery = this.fragment.requestUrl;
            intent.putExtra("search_query", searchQuery);
            intent.putExtra("type", "market");
            this.fragment.startActivity(intent);
        }

    }
}
