/*
 * Pages CategoryExploreActivity's grid. When the first visible item comes within ten of the end,
 * it shows the footer, sets loadingNextItems and runs a CategoryProductsTask with the last product
 * id and catId.
 */
package com.zenvomex.mobileapp;

import android.view.View;
import android.widget.AbsListView;

final class CategoryScrollListener
    implements android.widget.AbsListView.OnScrollListener
{

    final CategoryExploreActivity activity;

    CategoryScrollListener(CategoryExploreActivity exploreActivity)
    {
        super();
        activity = exploreActivity;
    }

    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
    {
        // With 30 items this fires once firstVisibleItem reaches 21; the two flags stop repeated
        // requests and requests after the last page.
        if(totalItemCount > 0 && firstVisibleItem > totalItemCount - 10 && !activity.loadingNextItems && !activity.noMoreItems)
        {
            activity.footer.setVisibility(View.VISIBLE);
            activity.loadingNextItems = true;
            (new CategoryProductsTask(activity, (byte) 0)).execute(new String[] {
                (new StringBuilder()).append(activity.gridAdapter.products.get(totalItemCount - 1).productId).toString(), (new StringBuilder()).append(activity.catId).toString()
            });
        }
    }

    public final void onScrollStateChanged(AbsListView view, int scrollState)
    {
    }
}
