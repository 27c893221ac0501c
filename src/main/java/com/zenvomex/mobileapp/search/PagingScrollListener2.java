/*
 * Starts loading the next page of price results when the list is scrolled to its last item, using
 * the fragment's loading and endReached flags to skip repeat or needless requests.
 */
package com.zenvomex.mobileapp.search;

import android.widget.AbsListView;

final class PagingScrollListener2 implements AbsListView.OnScrollListener {
	final PriceSearchFragment fragment;

	public final void onScrollStateChanged(AbsListView view, int scrollState) {
	}
	
	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (firstVisibleItem+visibleItemCount == totalItemCount && totalItemCount >= 2) {
			if (!fragment.loading && !fragment.endReached) {
				// With 21 items the request starts at index 20.
				fragment.startIndex = totalItemCount - 1;
				fragment.loading = true;
				//Do pagination.. i.e. fetch new data
				new PriceSearchTask(fragment, (byte) 0).execute(new String[]{""+fragment.startIndex});
			}
		}
	}
	
	PagingScrollListener2(PriceSearchFragment fragment) { this.fragment = fragment; }
}
