/*
 * Opens MarketActivity for a tapped market row, passing that row's url.
 */
package com.zenvomex.mobileapp.search;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zenvomex.mobileapp.MarketActivity;

final class MarketItemClickListener implements AdapterView.OnItemClickListener {
    final MarketSearchFragment fragment;

    MarketItemClickListener(MarketSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        try {
            Intent intent = new Intent(this.fragment.getSherlockActivity(), MarketActivity.class);
            // The position indexes the adapter's values. A tap on the footer has a position one
            // past the last row, so get throws and the catch below does nothing.
            intent.putExtra("url", ((SearchResultItem)this.fragment.adapter.values.get(position)).url);
            this.fragment.startActivity(intent);
        } catch (Exception exception) {
        }
    }
}
