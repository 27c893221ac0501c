/*
 * Starts loading the next page of price responses when the list is scrolled to its end, unless a
 * load is running or the last page was reached.
 */
package com.zenvomex.mobileapp;

import android.widget.AbsListView;

final class IWantResponsesScrollListener implements AbsListView.OnScrollListener {
	
	final IWantResponsesActivity activity;

	IWantResponsesScrollListener(IWantResponsesActivity iWantResponsesActivity) {
		this.activity = iWantResponsesActivity;
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

		// Load the next page once the end of the list is visible
		if (firstVisibleItem + visibleItemCount == totalItemCount
				&& totalItemCount >= 2) {

			// Example: first visible 5, 5 visible, 10 total gives 10 == 10, so the end is showing;
			// lists with fewer than 2 items never load from here.
			if (!activity.LoadingNextData) {
				if (!activity.noMoreItems) {

					// Set before execute so scroll events that follow start no second task; the
					// load task clears it when it gets a result.
					activity.LoadingNextData = true;

					IWantResponsesLoadTask task = new IWantResponsesLoadTask(activity, (byte) 0);
					// An empty argument marks the request as a later page.
					task.execute(new String[] { "" });
				}
			}

		}
		
	}

}
