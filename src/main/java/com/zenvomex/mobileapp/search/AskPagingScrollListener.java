/*
 * Loads the next page of ask results when the list is scrolled to its end by starting an
 * AskSearchTask with the fragment's page number; loading and endReached, shared with the fragment,
 * gate each request.
 */
package com.zenvomex.mobileapp.search;

import android.widget.AbsListView;

/**
 * Same paging trigger as PagingScrollListener, but for AskSearchFragment using page and
 * endReached.
 */
final class AskPagingScrollListener implements AbsListView.OnScrollListener
{
	final AskSearchFragment fragment;
	
	AskPagingScrollListener(AskSearchFragment priceSearchFragment)
	{
		this.fragment = priceSearchFragment;
	}
	
	@Override
	public final void onScrollStateChanged(AbsListView view,
            int scrollState) {
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
            if ((firstVisibleItem + visibleItemCount == totalItemCount) &&
                    (totalItemCount >= 2)) {
                    // A request is made only while endReached is false.
                    if ((!this.fragment.loading) && (!this.fragment.endReached)) {
                        // If the list carries one footer, totalItemCount counts it too, so 10 rows
                        // plus a footer make page 10, the number of rows already shown.
                        this.fragment.page = (totalItemCount - 1);
                        this.fragment.loading = true;
                        AskSearchTask newTask = new AskSearchTask(this.fragment, (byte) 0);
                        newTask.execute(new String[] { this.fragment.page + "" });
                    }

            }
    }
}
