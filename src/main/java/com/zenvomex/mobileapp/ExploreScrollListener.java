/*
 * Loads the next page of the fragment's grid when scrolling nears the end, keyed by the last
 * loaded product id and the current sortType.
 */
package com.zenvomex.mobileapp;

import android.view.View;
import android.widget.AbsListView;

final class ExploreScrollListener
    implements android.widget.AbsListView.OnScrollListener
{

    final CategoryExploreFragment fragment;

    ExploreScrollListener(CategoryExploreFragment exploreFragment)
    {
        super();
        fragment = exploreFragment;
    }

    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
    {
        // Example: with 20 items loaded, firstVisibleItem 11 gives 11 > 10 and triggers a load.
        // loading blocks repeats until onPostExecute clears it, and endReached blocks further
        // loads after a short page.
        if(totalItemCount > 0 && firstVisibleItem > totalItemCount - 10 && !fragment.loading && !fragment.endReached)
        {
            fragment.footer.setVisibility(View.VISIBLE);
            fragment.loading = true;
            // Any task still running is cancelled and replaced, because an AsyncTask can execute
            // only once.
            if(fragment.loadTask != null)
                fragment.loadTask.cancel(true);
            fragment.loadTask = new ProductLoadTask(fragment);
            fragment.loadTask.execute(new String[] {
                (new StringBuilder(String.valueOf(fragment.gridAdapter.products.get(totalItemCount - 1).productId))).toString(), "0", (new StringBuilder(String.valueOf(fragment.sortType))).toString()
            });
        }
    }

    public final void onScrollStateChanged(AbsListView view, int scrollState)
    {
    }
}
