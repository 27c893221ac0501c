/*
 * Starts the next offers page when the list is scrolled to its last row.
 */
package com.zenvomex.mobileapp;

import android.widget.AbsListView;

final class OffersScrollListener implements AbsListView.OnScrollListener {
	final ExploreOffersActivity activity;

	OffersScrollListener(ExploreOffersActivity activity) {
		this.activity = activity;
	}

	public final void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	public final void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// All four must hold: the last item is visible, no load is running, more pages are
		// possible, and at least 20 items are listed. A short first list therefore never pages.
		if ((firstVisibleItem + visibleItemCount == totalItemCount)
				&& !activity.LoadingNextData && !activity.noMoreItems && totalItemCount >= 20) {

			activity.LoadingNextData = true;

			// Any earlier task is cancelled before a new one replaces it in getOffers.
			if (activity.getOffers != null)
				activity.getOffers.cancel(true);
			activity.getOffers = new LoadOffersTask(activity);
			// The offset sent is the number of offers already in the adapter, for example 40 after
			// two full pages.
			activity.getOffers.execute(new String[]{activity.filter_type + "",
					activity.offersAdapter.size() + ""});

		}

	}
}
