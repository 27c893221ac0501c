package com.zenvomex.mobileapp.PullToRefresh;

/**
 * Called when the user pulls a PullToRefreshListView down far enough and lets go.
 */
public interface OnRefreshListener {

	void onRefresh();
}
