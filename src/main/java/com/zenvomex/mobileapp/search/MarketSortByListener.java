/*
 * Shows a "Sort By" dialog with Rank and Distance for the market list.
 */
package com.zenvomex.mobileapp.search;

import android.app.AlertDialog;
import android.support.v4.app.FragmentActivity;
import android.view.View;

final class MarketSortByListener implements View.OnClickListener {
    final MarketSearchFragment fragment;

    MarketSortByListener(MarketSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // Order matters: MarketSortOptionListener maps index 1 to "near" and sends index 0 as its
        // lowercased label, "rank".
        CharSequence[] options = new CharSequence[]{"Rank", "Distance"};
        FragmentActivity activity = this.fragment.getSherlockActivity();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("Sort By");
        MarketSortOptionListener optionListener = new MarketSortOptionListener(this, options);
        builder.setItems(options, optionListener);
        builder.create().show();
    }
}
