/*
 * Applies an online price sort choice. It sets sortMode to the lowercased label, clears the rows,
 * restores one footer, resets paging to a first page and starts a new SearchFetchTask.
 */
package com.zenvomex.mobileapp.search;

import android.content.DialogInterface;

import java.util.Locale;

final class OnlinePriceSortOptionListener implements DialogInterface.OnClickListener {
    final OnlinePriceSortByListener sortByListener;
    private final CharSequence[] options;

    OnlinePriceSortOptionListener(OnlinePriceSortByListener sortByListener, CharSequence[] options) {
        this.sortByListener = sortByListener;
        this.options = options;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.sortByListener.fragment.sortMode = this.options[which].toString().toLowerCase(Locale.ENGLISH);
        this.sortByListener.fragment.adapter.values.clear();
        this.sortByListener.fragment.adapter.notifyDataSetChanged();

        // Removes the footer until none is left, so the add below leaves exactly one.
        while(this.sortByListener.fragment.listView.getFooterViewsCount() > 0) {
            this.sortByListener.fragment.listView.removeFooterView(this.sortByListener.fragment.footerView);
        }

        this.sortByListener.fragment.listView.addFooterView(this.sortByListener.fragment.footerView);
        this.sortByListener.fragment.startIndex = 0;
        this.sortByListener.fragment.appending = false;
        this.sortByListener.fragment.endReached = false;
        // Cancel before building the new task, because its constructor replaces fragment.task.
        if(this.sortByListener.fragment.task != null) this.sortByListener.fragment.task.cancel(false);
        SearchFetchTask task = new SearchFetchTask(this.sortByListener.fragment, (byte)0);
        String[] params = new String[]{this.sortByListener.fragment.startIndex + ""};
        task.execute(params);
    }
}
