/*
 * Loads the next page of store prices when the list is scrolled to its end. LoadingNextData is set
 * before the task starts, so later onScroll calls start nothing until StorePricesTask clears it;
 * noMoreItems stops requests once the last page has arrived.
 */
package com.zenvomex.mobileapp;

import android.widget.AbsListView;

final class StorePricesScrollListener implements AbsListView.OnScrollListener
{
	final PricesInAStoreActivity activity;
	
	StorePricesScrollListener(PricesInAStoreActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onScrollStateChanged(AbsListView arg0, int arg1) {}

	@Override
	public final void onScroll(AbsListView arg0, int firstVisibleItem, int downloadedItemsCount,
			int totalItemCount)
	{
		// With firstVisibleItem 5 and 6 rows visible, lastInScreen is 11. If the total is also 11,
		// lastId becomes 10 and is sent as last_index.
		int lastInScreen = firstVisibleItem + downloadedItemsCount;
		if((lastInScreen == totalItemCount) && (totalItemCount >= 2))
		{
			if(!activity.LoadingNextData)
			{
				if(!activity.noMoreItems)
				{
					activity.lastId = totalItemCount - 1;
					activity.LoadingNextData = true;
					new StorePricesTask(activity, (byte) 0).execute(activity.lastId+"");
				}
			}
		}
	}
}
