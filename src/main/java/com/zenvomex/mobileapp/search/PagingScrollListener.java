/*
 * Fetches the next page of store results when the list's last item comes into view, starting a
 * StoreSearchTask from startIndex.
 */
package com.zenvomex.mobileapp.search;

import android.widget.AbsListView;

final class PagingScrollListener implements AbsListView.OnScrollListener
{
	final StoreSearchFragment fragment;
	
	PagingScrollListener(StoreSearchFragment storeSearchFragment)
	{
		this.fragment = storeSearchFragment;
	}
	
	@Override
	public final void onScrollStateChanged(AbsListView view,
            int scrollState) {
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
            // The sum equals totalItemCount only when the last item is visible; requiring 2 keeps
            // a list holding only its footer from firing.
            if ((firstVisibleItem + visibleItemCount == totalItemCount) &&
                    (totalItemCount >= 2)) {
                    // loading prevents duplicate requests while one runs. StoreSearchTask clears
                    // it in onPostExecute.
                    if ((!this.fragment.loading) && (!this.fragment.endReached)) {
                        // The footer is counted in totalItemCount, so with 10 rows shown
                        // startIndex becomes 10, the index of the next row to fetch.
                        this.fragment.startIndex = (totalItemCount - 1);
                        this.fragment.loading = true;
                        StoreSearchTask newTask = new StoreSearchTask(this.fragment, (byte) 0);
                        newTask.execute(new String[] { this.fragment.startIndex + "" });
                    }

            }
    }
}
