/*
 * Loads the next page of asks when the list is scrolled to its end.
 */
package com.zenvomex.mobileapp.ask;

import android.widget.AbsListView;

final class MyAsksScrollListener implements AbsListView.OnScrollListener {
	final MyAsksActivity activity;

	MyAsksScrollListener(MyAsksActivity a) {
		activity = a;
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Fires only when the last row is visible, there are at least two rows, no load is running
		// and more items remain; e.g. 20 rows sets lastId to 19. Setting LoadingNextData first
		// stops repeated scroll callbacks from starting extra loads.
		if (((firstVisibleItem + visibleItemCount) == totalItemCount)
				&& totalItemCount >= 2
				&& !activity.LoadingNextData && !activity.noMoreItems) {
			activity.lastId = totalItemCount - 1;
			activity.LoadingNextData = true;
			new FetchAsksTask(activity).execute(new String[]{"" + activity.lastId});
		}
	}
}
