/*
 * Requests the next sale page when the last list item comes into view and no fetch is running or
 * the end was reached. The footer is included in totalItemCount, so 20 rows plus the footer gives
 * 21 and a start index of 20.
 */
package com.zenvomex.mobileapp.search;

import android.widget.AbsListView;

final class SaleSearchScrollListener implements AbsListView.OnScrollListener
{
    final SaleSearchFragment fragment;

    SaleSearchScrollListener(SaleSearchFragment saleSearchFragment)
    {
        fragment = saleSearchFragment;
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState)
    {
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
    {
        Boolean loadmore = (firstVisibleItem + visibleItemCount) == totalItemCount;

        if(!(loadmore && totalItemCount >=2 && !fragment.loading && !fragment.endReached))
        {
            return;
        }

        fragment.startIndex = totalItemCount-1;

        fragment.loading=true;
        new SaleSearchTask(fragment, (byte) 0).execute(new String[]{fragment.startIndex+""});
    }
}
