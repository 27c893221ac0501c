/*
 * Starts a FeedFetchTask for the fragment, with type byte 0 and an empty argument, on each
 * pull-to-refresh gesture; the task does the refresh work.
 */
package com.zenvomex.mobileapp;

import com.zenvomex.mobileapp.PullToRefresh.OnRefreshListener;

final class PullRefreshListener implements OnRefreshListener {
	
	final FeedFragment fragment;
	
	PullRefreshListener(FeedFragment fragment) {
		this.fragment = fragment;
	}

	@Override
    public final void onRefresh()
    {
        new FeedFetchTask(fragment, (byte) 0).execute("");
    }
	
}
