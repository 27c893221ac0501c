/*
 * Starts an OnBoardingLoadTask when the last item of a list with more than two items is visible,
 * no load is running and more items may exist. LoadingNextData is set first so that repeated
 * scroll events start no second task.
 */
package com.zenvomex.mobileapp;

import android.widget.AbsListView;

final class OnBoardingScrollListener implements AbsListView.OnScrollListener
{
    final UserOnBoardingActivity activity;

    OnBoardingScrollListener(UserOnBoardingActivity useronboardingactivity)
    {
        super();
        activity = useronboardingactivity;
    }

    public final void onScrollStateChanged(AbsListView abslistview, int i)
    {
    }

    public final void onScroll(AbsListView abslistview, int i, int j, int k)
    {
        if(i + j == k && !activity.LoadingNextData && !activity.noMoreItems && k > 2)
        {
            activity.LoadingNextData = true;
            (new OnBoardingLoadTask(activity, (byte)0)).execute(new String[] {
                ""
            });
        }
    }
}
