/*
 * When the fragment holds more than one result, opens the map screen and passes it the results as
 * a parcelable list, the query, and the type "price".
 */
package com.zenvomex.mobileapp.search;

import android.content.Intent;
import android.view.View;

import com.zenvomex.mobileapp.maps.SearchViewOnMapActivity;

final class PriceMapClickListener implements View.OnClickListener {
    final PriceSearchFragment fragment;

    PriceMapClickListener(PriceSearchFragment fragment) {
        this.fragment = fragment;
    }

    public final void onClick(View view) {
        // With zero or one item the click does nothing.
        if(this.fragment.items.size() > 1) {
            Intent intent = new Intent(this.fragment.getSherlockActivity(), SearchViewOnMapActivity.class);
            intent.putParcelableArrayListExtra("locations", this.fragment.items);
            intent.putExtra("search_query", this.fragment.query);
            intent.putExtra("type", "price");
            this.fragment.startActivity(intent);
        }

    }
}
