/*
 * Applies a market sort choice. It sets sortMode, clears the rows and map markers, restores one
 * footer, resets paging to a first page and starts a new MarketSearchTask, so the server returns
 * the results in the new order.
 */
package com.zenvomex.mobileapp.search;

import android.content.DialogInterface;

import java.util.Locale;

final class MarketSortOptionListener implements DialogInterface.OnClickListener {
    final MarketSortByListener sortByListener;
    private final CharSequence[] options;

    MarketSortOptionListener(MarketSortByListener sortByListener, CharSequence[] options) {
        this.sortByListener = sortByListener;
        this.options = options;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.sortByListener.fragment.sortMode = this.options[which].toString().toLowerCase(Locale.ENGLISH);
        // Distance is sent as "near" instead of its label.
        if(which == 1) {
            this.sortByListener.fragment.sortMode = "near";
        }

        // Rows and map entries are cleared together, so the map button only shows markets from the
        // new order.
        this.sortByListener.fragment.adapter.values.clear();
        // The user's location entry added when the fragment was created stays first.
        this.sortByListener.fragment.mapLocations.subList(1, this.sortByListener.fragment.mapLocations.size()).clear();
        this.sortByListener.fragment.adapter.notifyDataSetChanged();

        while(this.sortByListener.fragment.listView.getFooterViewsCount() > 0) {
            this.sortByListener.fragment.listView.removeFooterView(this.sortByListener.fragment.footerView);
        }

        this.sortByListener.fragment.listView.addFooterView(this.sortByListener.fragment.footerView);
        this.sortByListener.fragment.startIndex = 0;
        this.sortByListener.fragment.appending = false;
        this.sortByListener.fragment.endReached = false;
        // Cancel before building the new task, because its constructor overwrites fragment.task;
        // the cancelled task skips onPostExecute and adds no rows.
        if(this.sortByListener.fragment.task != null) this.sortByListener.fragment.task.cancel(false);
        MarketSearchTask task = new MarketSearchTask(this.sortByListener.fragment, (byte)0);
        String[] params = new String[]{this.sortByListener.fragment.startIndex + ""};
        task.execute(params);
    }
}
