/*
 * Loads the next page of online prices when the list is scrolled to its end, once at least two
 * items exist and the fragment is neither loading nor at the end.
 */
package com.zenvomex.mobileapp.search;

import android.widget.AbsListView;

final class OnlinePriceScrollListener implements AbsListView.OnScrollListener {
    final OnlinePriceSearchFragment fragment;

    OnlinePriceScrollListener(OnlinePriceSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if(firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount >= 2) {
            if(!this.fragment.loading && !this.fragment.endReached) {
                OnlinePriceSearchFragment target = this.fragment;
                // totalItemCount counts the footer, so one less is the number of rows loaded.
                // Example: 10 rows plus the footer give 11, and the next request starts at 10.
                int nextIndex = totalItemCount - 1;
                target.startIndex = nextIndex;
                OnlinePriceSearchFragment loadingTarget = this.fragment;
                // loading is set before execute, so repeated scroll callbacks start only one
                // SearchFetchTask.
                loadingTarget.loading = true;
                SearchFetchTask task = new SearchFetchTask(this.fragment, (byte)0);
                String[] params = new String[]{this.fragment.startIndex + ""};
                task.execute(params);
            }

        }
    }
}
