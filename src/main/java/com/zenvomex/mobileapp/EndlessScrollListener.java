/*
 * Starts the next ActivitiesLoadTask when the list is scrolled to its end and holds at least two
 * items, unless a load is running or the feed is exhausted.
 */
package com.zenvomex.mobileapp;

import android.widget.AbsListView;

final class EndlessScrollListener implements AbsListView.OnScrollListener {
    final UserActivitiesActivity activity;

    EndlessScrollListener(UserActivitiesActivity useractivitiesactivity)
    {
        super();
        activity = useractivitiesactivity;
    }

    @Override
    public final void onScrollStateChanged(AbsListView abslistview, int i)
    {
    }

    public final void onScroll(AbsListView abslistview, int i, int j, int k)
    {
        if(i + j == k && k >= 2 && !activity.LoadingNextData && !activity.noMoreItems)
        {
            // With 12 items in the list, lastIndex is 11, which is sent as start_index, and
            // last_id comes from values[10].
            activity.lastIndex = k - 1;
            activity.lastId = activity.activitiesAdapter.values.get(-1 + activity.lastIndex).recordId;
            // Set before execute so that further scroll events start no second load.
            activity.LoadingNextData = true;
            (new ActivitiesLoadTask(activity, (byte)0)).execute(new String[] {
                (new StringBuilder()).append(activity.lastIndex).toString(), (new StringBuilder()).append(activity.lastId).toString()
            });
        }
    }
}
