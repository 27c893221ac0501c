/*
 * Starts loading the next wish list page when the list is scrolled to its end.
 */
package com.zenvomex.mobileapp;

import android.widget.AbsListView;

final class WishListScrollListener implements AbsListView.OnScrollListener {
	final WishListActivity activity;

	WishListScrollListener(final WishListActivity act) {
		this.activity = act;
	}

	@Override
	public final void onScrollStateChanged(final AbsListView view,
			final int scrollState) {

	}

	@Override
	public final void onScroll(final AbsListView view,
			final int firstVisibleItem, final int visibleItemCount,
			final int totalItemCount) {
		// Loads only at the bottom, with at least two items, no load running and more items
		// expected; for example, 11 items gives lastId 10. LoadingNextData is set first so that
		// later scroll events start no duplicate load.
		if (((firstVisibleItem + visibleItemCount) == totalItemCount)
				&& (totalItemCount >= 2) && !activity.LoadingNextData
				&& !activity.noMoreItems) {
			activity.lastId = (totalItemCount - 1);
			activity.LoadingNextData = true;
			new WishListLoadTask(activity, (byte) 0).execute(new String[] { ""
					+ activity.lastId });
		}
	}

}
