/*
 * Starts the next product page when the last list item comes into view and no fetch is running or
 * the end was reached. The footer counts in totalItemCount, so 10 rows plus the footer gives 11
 * and a start index of 10; a total below 2 means no row is loaded yet.
 */
package com.zenvomex.mobileapp.search;

import android.widget.AbsListView;

final class ProductSearchScrollListener implements AbsListView.OnScrollListener
{
    final ProductSearchFragment fragment;

    ProductSearchScrollListener(ProductSearchFragment productSearchFragment)
    {
        fragment = productSearchFragment;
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
        new ProductSearchTask(fragment, (byte) 0).execute(new String[]{fragment.startIndex+""});
    }
}
