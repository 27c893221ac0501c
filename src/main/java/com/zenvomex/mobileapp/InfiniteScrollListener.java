package com.zenvomex.mobileapp;

import android.widget.AbsListView;

final class InfiniteScrollListener implements AbsListView.OnScrollListener {
	
	final FeedFragment fragment;
	
	InfiniteScrollListener(FeedFragment fragment) {
		this.fragment = fragment;
	}

	@Override
    public final void onScrollStateChanged(AbsListView view, int scrollState)
    {
    }
	
	@Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
    {
         //if we have reached the end, load more 
        if ((firstVisibleItem + visibleItemCount == totalItemCount) && (totalItemCount >= 4)){
            if (!fragment.loading && !fragment.endReached){
            	// The id of the last item (rows are the refresh header, the items and the footer)
            	// becomes the offset sent to the loader for the next page.
            	fragment.offset = fragment.adapter.values.get(totalItemCount-3).id;
            	fragment.loading = true;
                new FeedLoadTask(fragment, (byte) 0).execute(""+fragment.offset);
            }
        }
    }
}
