/*
 * Loads the next page of markets when the list is scrolled to its end, but only once at least two
 * items exist and the fragment is neither loading nor at the end.
 */
package com.zenvomex.mobileapp.search;

import android.widget.AbsListView;

final class MarketScrollListener implements AbsListView.OnScrollListener {
    final MarketSearchFragment fragment;

    MarketScrollListener(MarketSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if(firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount >= 2) {
            if(!this.fragment.loading && !this.fragment.endReached) {
                MarketSearchFragment target = this.fragment;
                // totalItemCount counts the footer, so one less is the number of markets already
                // shown. Example: 10 markets plus the footer give 11, and the next request starts
                // at 10.
                int nextIndex = totalItemCount - 1;
                target.startIndex = nextIndex;
                MarketSearchFragment loadingTarget = this.fragment;
                // loading is set before execute, so repeated scroll callbacks start only one task;
                // MarketSearchTask clears it.
                loadingTarget.loading = true;
                MarketSearchTask task = new MarketSearchTask(this.fragment, (byte)0);
                String[] params = new String[]{this.fragment.startIndex + ""};
                task.execute(params);
            }

        }
    }
}
