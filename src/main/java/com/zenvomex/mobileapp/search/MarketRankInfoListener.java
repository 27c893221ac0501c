/*
 * Shows a long toast giving a market's rank when the rank info control in its row is tapped.
 */
package com.zenvomex.mobileapp.search;

import android.view.View;
import android.widget.Toast;

final class MarketRankInfoListener implements View.OnClickListener {
    final MarketSearchAdapter adapter;

    MarketRankInfoListener(MarketSearchAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {
        // The tapped control's parent is the row view, and getPositionForView maps that row back
        // to its index in values.
        View row = (View)view.getParent();
        int position = this.adapter.myList.getPositionForView(row);
        SearchResultItem item = (SearchResultItem)this.adapter.values.get(position);
        String message = "This market is ranked " + item.rank + " for " + this.adapter.search_string + ", depending on various parameters";
        Toast.makeText(this.adapter.activity, message, Toast.LENGTH_LONG).show();
    }
}
