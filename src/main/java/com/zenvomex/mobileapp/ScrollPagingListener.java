/*
 * Loads the next page of incomplete activities when the list is scrolled to its end. It records
 * where the list ends and the record id to page from, then starts FetchIncompleteActivitiesTask
 * with those values.
 */
package com.zenvomex.mobileapp;

import android.widget.AbsListView;

final class ScrollPagingListener implements AbsListView.OnScrollListener {
    final IncompleteActivitiesActivity activity;

    ScrollPagingListener(IncompleteActivitiesActivity incompleteActivitiesActivity) {
        this.activity = incompleteActivitiesActivity;
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Fires only when the last row is visible, at least two rows exist, no load is running and
        // the activity has not marked the list exhausted.
        if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount >= 2 && !this.activity.LoadingNextData && !this.activity.noMoreItems) {
            this.activity.lastIndex = totalItemCount - 1;
            // With 20 rows, lastIndex is 19 and lastId is the recordId of row 18, the row before
            // the last.
            this.activity.lastId = this.activity.activitiesAdapter.values.get(this.activity.lastIndex - 1).recordId;
            // The flag is set before the task starts, so later scroll calls skip the fetch while
            // it stays true.
            this.activity.LoadingNextData = true;
            new FetchIncompleteActivitiesTask(this.activity, (byte) 0).execute(new String[]{new StringBuilder(String.valueOf(this.activity.lastIndex)).toString(), new StringBuilder(String.valueOf(this.activity.lastId)).toString()});
        }
    }
}
