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
            	// The id of the item four from the end becomes the offset sent to the loader for
            	// the next page.
            	fragment.offset = fragment.adapter.values.get(totalItemCount-4).id;
            	fragment.loading = true;
                new FeedLoadTask(fragment, (byte) 0).execute(""+fragment.offset);
            }
        }
    }
}
