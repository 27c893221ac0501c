/*
 * Starts loading the next page of similar prices when the list is scrolled to its end.
 */
package com.zenvomex.mobileapp;

import android.widget.AbsListView;

final class SimilarPricesScrollListener implements AbsListView.OnScrollListener {
    final SimilarPricesActivity activity;

    SimilarPricesScrollListener(SimilarPricesActivity similarPricesActivity) {
        super();
        this.activity = similarPricesActivity;
    }

    @Override
    public final void onScrollStateChanged(AbsListView absListView, int scrollState) {
    }

    @Override
    public final void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount,
                               int totalItemCount) {
        // A load fires only when the last item is visible, the list has at least two rows, no load
        // is running and more items may exist. With 5 rows visible from index 5 of 10, lastId
        // becomes 9 and the task requests "&start_index=9". LoadingNextData is set before execute,
        // so repeated scroll callbacks do not start a second load.
        if (firstVisibleItem + visibleItemCount == totalItemCount) {
            if (totalItemCount >= 2 && !this.activity.LoadingNextData) {
                if (!this.activity.noMoreItems) {
                    this.activity.lastId = totalItemCount - 1;
                    this.activity.LoadingNextData = true;
                    new SimilarPricesLoadTask(this.activity)
                            .execute(new String[]{"&start_index=" + this.activity.lastId});
                }
            }
        }
    }
}
