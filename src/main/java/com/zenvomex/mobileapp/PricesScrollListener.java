/*
 * Loads the next page of prices when the list is scrolled to its end, by starting a
 * ProductPricesTask with the last item index as its offset.
 */
package com.zenvomex.mobileapp;

import android.widget.AbsListView;

final class PricesScrollListener implements android.widget.AbsListView.OnScrollListener {

    final PricesForAProductActivity activity;

	@Override
	public final void onScrollStateChanged(AbsListView abslistview, int i) {
	}

	@Override
	public final void onScroll(AbsListView abslistview, int i, int j, int k) {
        // Fires when the last visible row is the last item, there are at least two items, and
        // noMoreItems is false. For example, first visible 8 plus 4 visible equals 12 total, so
        // lastId becomes 11. LoadingNextData then blocks further requests until it is cleared.
        if (i + j == k && k >= 2 && !activity.LoadingNextData && !activity.noMoreItems) {
            activity.lastId = k - 1;

            activity.LoadingNextData = true;

            new ProductPricesTask(activity, (byte)0).execute(new String[]{(new StringBuilder(String.valueOf(activity.lastId))).toString()});
        }
	}

	PricesScrollListener(PricesForAProductActivity a){
        super();
        activity = a;
	}
}
