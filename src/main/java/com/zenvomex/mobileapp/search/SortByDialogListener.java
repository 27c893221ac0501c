/*
 * Clears the adapter rows and all store markers so the restarted StoreSearchTask fills an empty
 * list, and resets the paging flags shared with PagingScrollListener before that fetch.
 */
package com.zenvomex.mobileapp.search;

import android.content.DialogInterface;

/**
 * Restarts the store search from index 0 with sortMode "near", cancelling the fetch still running.
 */
final class SortByDialogListener implements DialogInterface.OnClickListener
{
	final SortByClickListener owner;
	
	SortByDialogListener(SortByClickListener sortByClickListener)
	{
		this.owner = sortByClickListener;
	}

	@Override
	public final void onClick(DialogInterface dialog, int item) {
		this.owner.fragment.sortMode = "near";
        this.owner.fragment.adapter.values.clear();
        // mapLocations keeps only its first entry, the user marker added in onCreateView.
        this.owner.fragment.mapLocations.subList(1, this.owner.fragment.mapLocations.size()).clear();
        this.owner.fragment.adapter.notifyDataSetChanged();
        
        // Removing every footer and adding one back leaves exactly one, which the totalItemCount -
        // 1 arithmetic in PagingScrollListener relies on.
        while (this.owner.fragment.listView.getFooterViewsCount() > 0) {
            this.owner.fragment.listView.removeFooterView(this.owner.fragment.footerView);
        }
        this.owner.fragment.listView.addFooterView(this.owner.fragment.footerView);
        
        this.owner.fragment.startIndex = 0;
        // appending false makes an empty first page show the no-stores message instead of only
        // dropping the footer.
        this.owner.fragment.appending = false;
        this.owner.fragment.endReached = false;
        if (this.owner.fragment.task != null) this.owner.fragment.task.cancel(false);
        StoreSearchTask newTask = new StoreSearchTask(this.owner.fragment, (byte) 0);
        newTask.execute(new String[] { this.owner.fragment.startIndex + "" });
	}
}
